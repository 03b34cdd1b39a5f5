/*
 * Handles the result of a like request made by LikeClickListener. A successful result changes
 * nothing. A failure posts a rollback to the main thread that lowers the like count by one and
 * resets the like status.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;
import android.os.Looper;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.StringUtil;

class UnlikeCallback implements ResultCallback, Runnable {
    final LikeClickListener owner;
    final FamesWorkJsonTO work;

    UnlikeCallback(LikeClickListener likeClickListener, FamesWorkJsonTO famesWorkJsonTO) {
        owner = likeClickListener;
        work = famesWorkJsonTO;
    }

    @Override
    public void notifyData(Object data) {
        // The success result is cast and passed to onWorkLoaded, which has an empty body.
        FamesWorkJsonTO data2 = (FamesWorkJsonTO) data;
        onWorkLoaded(data2);
    }

    public void onWorkLoaded(FamesWorkJsonTO data) {
    }

    @Override
    public void onRequestFailed(Exception exception) {
        // Failures can arrive off the UI thread, so the rollback in run() is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(this);
    }

    /** The rollback touches views, so it runs on the main thread. */
    @Override
    public void run() {
        // For example, a stored count of "5" becomes 4, and both labels show
        // StringUtil.formatCount(4).
        int likeCount = StringUtil.intOrZero(work.getLikeCount());
        --likeCount;
        owner.holder.likeCount = likeCount;
        // The page state is cached after the holder's count is updated, so the cache keeps the
        // rolled-back number.
        owner.owner.cachePageState(owner.position);
        work.setLikeCount(likeCount);
        String strLikeCount = StringUtil.formatCount(likeCount);
        owner.holder.likeCountLabel.setText(strLikeCount);
        owner.holder.likeCountText.setText(strLikeCount);
        // likeStatus 0 is written after the count and labels have been reverted.
        owner.holder.likeStatus = 0;
    }
}
