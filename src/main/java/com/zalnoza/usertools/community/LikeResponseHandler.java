/*
 * Completes loadLikedWorks on the network path. The HTTP library parses the liked-works reply into
 * a FamesWorkJsonTO, which is written to the fameswork like file through the owning FamesApi
 * before the callback sees it. A failed request goes to the callback as its HttpException.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class LikeResponseHandler extends HttpModelHandler<FamesWorkJsonTO> {
    final FamesApi owner;
    final Context ctx;
    final ResultCallback cb;

    LikeResponseHandler(FamesApi owner, Context ctx, ResultCallback cb) {
        super();
        this.owner = owner;
        this.ctx = ctx;
        this.cb = cb;
    }

    @Override
    protected void onSuccess(FamesWorkJsonTO data, Response res) {
        onWorkLoaded(data, res);
    }

    protected void onWorkLoaded(FamesWorkJsonTO work, Response res) {
        // Saving first means a callback that calls getLikedWorkIds already finds the new file,
        // since saveWorkFile also resets the memoized ids. The save runs even when cb is null, as
        // it is for refreshLikes.
        owner.saveWorkFile(ctx, "fameswork", "famesworkLikeFile", work);
        try {
            if (cb != null)
                cb.notifyData(work);
        }catch(Exception e){

        }
    }

    @Override
    protected void onFailure(HttpException e, Response res) {
        try {
            if (cb != null)
                cb.onRequestFailed(e);
        }catch(Exception ex){

        }
    }
}
