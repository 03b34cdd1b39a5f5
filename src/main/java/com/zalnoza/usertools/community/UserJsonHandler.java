package com.zalnoza.usertools.community;

import com.zalnoza.usertools.common.to.UserJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class UserJsonHandler extends HttpModelHandler {
    final UserAccountService owner;

    UserJsonHandler(UserAccountService owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object obj, Response response) {
        onUserLoaded((UserJsonTO) obj, response);
    }

    protected void onUserLoaded(UserJsonTO user, Response response) {
    }

    @Override
    protected void onFailure(HttpException e, Response response) {
    }

}
