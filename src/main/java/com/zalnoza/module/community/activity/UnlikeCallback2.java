/*
 * Result callback for an unlike request, carrying the LikeUser entry to put back if the unlike
 * fails. A delivered result is posted to the main looper as an UnlikeResultTask, which checks the
 * status. A failed request posts an UnlikeFailTask instead.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;

import com.zalnoza.usertools.common.to.CommunityJsonTO;

class UnlikeCallback2 implements com.zalnoza.usertools.ResultCallback {
    final CommunityDetailActivity activity;
    final CommunityDetailActivity.LikeUser item;

    UnlikeCallback2(CommunityDetailActivity activity, CommunityDetailActivity.LikeUser item) {
        this.activity = activity;
        this.item = item;
    }


    @Override
    public void notifyData(Object o) {
        postResult((CommunityJsonTO)o);
    }

    @Override
    public void onRequestFailed(Exception e) {
        new Handler(activity.context.getMainLooper()).post(new UnlikeFailTask(this));
    }

    public void postResult(CommunityJsonTO info) {
        new Handler(activity.context.getMainLooper()).post(new UnlikeResultTask(this, info));
    }


}
