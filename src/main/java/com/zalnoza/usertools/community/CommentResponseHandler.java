/*
 * Forwards a loaded comment, parsed by the HTTP library into a CommentJsonTO, to the caller's
 * callback, and passes a failed request's HttpException to the same callback. Nothing is cached.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class CommentResponseHandler extends HttpModelHandler<CommentJsonTO> {
    final CommentApi owner;
    final ResultCallback cb;

    CommentResponseHandler(CommentApi owner, ResultCallback cb) {
        super();
        this.owner = owner;
        this.cb = cb;
    }

    @Override
    protected void onSuccess(CommentJsonTO data, Response res) {
        onCommentLoaded(data, res);
    }

    protected void onCommentLoaded(CommentJsonTO comment, Response res) {
        try {
            // There is no null check on cb here. With a null cb, the NullPointerException is
            // thrown inside this try and absorbed by the empty catch, just like any exception the
            // callback itself throws.
            cb.notifyData(comment);
        }catch(Exception e){

        }
    }

    @Override
    protected void onFailure(HttpException e, Response res) {
        try {
            cb.onRequestFailed(e);
        }catch(Exception ex){

        }
    }
}
