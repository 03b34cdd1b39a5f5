/*
 * Receives the reply to the logout POST. Both the success and failure callbacks do nothing, so the
 * parsed response is dropped.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.common.to.UserJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class UserJsonHandler extends HttpModelHandler<UserJsonTO> {
    final UserAccountService owner;

    UserJsonHandler(UserAccountService owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(UserJsonTO obj, Response response) {
        onUserLoaded(obj, response);
    }

    protected void onUserLoaded(UserJsonTO user, Response response) {
    }

    @Override
    protected void onFailure(HttpException e, Response response) {
    }

}
