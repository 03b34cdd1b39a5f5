/*
 * Handles the async HTTP result for UserHomeService's user-center requests (own home and others'
 * info) and passes it to the caller's ResultCallback. A parsed UserCenterJsonTO goes to
 * notifyData, and an HttpException goes to onRequestFailed. Exceptions thrown by the callback,
 * including a NullPointerException from a null callback, are caught and dropped.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserCenterJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class UserCenterHandler extends HttpModelHandler<UserCenterJsonTO> {
    final UserHomeService owner;
    final ResultCallback callback;

    UserCenterHandler(UserHomeService aUserHomeService,
                      ResultCallback result) {
        this.owner = aUserHomeService;
        this.callback = result;
    }

    @Override
    protected void onSuccess(UserCenterJsonTO obj, Response response) {
        onUserCenterLoaded(obj, response);
    }

    @Override
    protected void onFailure(HttpException e, Response response) {
        try {
            callback.onRequestFailed(e);
        } catch (Exception e1) {

        }
    }

    protected void onUserCenterLoaded(UserCenterJsonTO to, Response response) {
        try {
            callback.notifyData(to);
        } catch (Exception e) {

        }

    }

}
