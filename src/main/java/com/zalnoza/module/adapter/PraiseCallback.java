/*
 * Rolls back an optimistic like when the like request fails. The failure callback posts this
 * object to the main looper, where run subtracts one from the work's like count and rewrites the
 * count text in the row the listener captured. A successful request does nothing, so the
 * incremented count stays.
 */
package com.zalnoza.module.adapter;

import android.os.Handler;
import android.os.Looper;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.StringUtil;

class PraiseCallback implements ResultCallback, Runnable {
    final StripPraiseClickListener praiseListener;

    PraiseCallback(StripPraiseClickListener l) {
        this.praiseListener = l;
    }

    @Override
    public void notifyData(Object bean) {
        // The cast assumes the success payload is a FamesWorkJsonTO; any other type throws
        // ClassCastException.
        onLikeSuccess((FamesWorkJsonTO)bean);
    }


    @Override
    public void onRequestFailed(Exception exception) {
        new Handler(Looper.getMainLooper()).post(this);
    }

    /** The rollback touches views, so it runs on the main thread. */
    @Override
    public void run() {
        // Decrease for rollback
        int newCount = Integer.valueOf(praiseListener.work.getLikeCount().intValue()).intValue() - 1;
        // Example: a count that the click raised from 5 to 6 returns to 5 here, both in the model
        // and on screen.
        this.praiseListener.work.setLikeCount(newCount);
        ((WorksStripAdapter.WorkViewHolder) praiseListener.holder).praiseCount.setText(StringUtil.formatCount(Integer.valueOf(newCount)));
    }

    public void onLikeSuccess(FamesWorkJsonTO bean) {}
}
