/*
 * Handles the async HTTP result of UserHomeService's favorite-list request and passes it to the
 * caller's ResultCallback. A parsed FavoriteJsonTO goes to notifyData, and an HttpException goes
 * to onRequestFailed. Any exception thrown by the callback is caught and dropped inside the
 * handler, so it does not propagate into the HTTP executor.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class FavoriteListHandler extends HttpModelHandler<FavoriteJsonTO> {
    final UserHomeService owner;
    final ResultCallback callback;

    FavoriteListHandler(UserHomeService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(FavoriteJsonTO obj, Response response) {
        onFavoritesLoaded(obj, response);
    }

    protected void onFavoritesLoaded(FavoriteJsonTO favoriteList,
                                     Response response) {
        // A null callback throws NullPointerException here, which this catch also absorbs.
        try {
            callback.notifyData(favoriteList);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onFailure(HttpException e, Response response) {
        try {
            callback.onRequestFailed(e);
        } catch (Exception e1) {

        }
    }
}
