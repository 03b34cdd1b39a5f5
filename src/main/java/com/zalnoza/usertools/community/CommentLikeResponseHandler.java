/*
 * Handles the reply to a comment-like request: the HTTP library parses the body into a
 * CommentJsonTO, which this handler gives to the owning CommentApi's saveCache under the
 * "comments"/"commentLikeFile" names and then to the callback. A failed request is passed to the
 * callback as its HttpException.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class CommentLikeResponseHandler extends HttpModelHandler<CommentJsonTO> {
    final CommentApi owner;
    final Context ctx;
    final ResultCallback cb;

    CommentLikeResponseHandler(CommentApi owner, Context ctx, ResultCallback cb) {
        super();
        this.owner = owner;
        this.ctx = ctx;
        this.cb = cb;
    }

    @Override
    protected void onSuccess(CommentJsonTO data, Response res) {
        onCommentLiked(data, res);
    }

    protected void onCommentLiked(CommentJsonTO comment, Response res) {
        // Saving happens outside the cb null check, so the comment is handed to saveCache even
        // when no callback was supplied.
        owner.saveCache(ctx, "comments", "commentLikeFile", comment);
        try {
            if (cb != null)
                cb.notifyData(comment);
        }catch (Exception e){

        }
    }

    @Override
    protected void onFailure(HttpException e, Response res) {
        try {
            if (cb != null)
                cb.onRequestFailed(e);
        }catch (Exception ex){

        }
    }
}
