/*
 * Receives the reply to a follow request from OtherUserHomeActivity and applies it on the main
 * thread through FollowUiUpdater. A failed request only sets followEnabled back to true.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

class FollowCallback implements ResultCallback {
    final OtherUserHomeActivity activity;

    FollowCallback(OtherUserHomeActivity activity) {
        this.activity =activity;
    }

    @Override
    public void notifyData(Object result) {
        // The reply must be a String, or this cast throws ClassCastException.
        dispatchResult((String) result);
    }

    public void dispatchResult(String str) {
        // Posting to the activity's main looper makes FollowUiUpdater change the views on the UI
        // thread, whatever thread delivers the reply.
        new Handler(activity.getMainLooper()).post(new FollowUiUpdater(this,str));
    }

    @Override
    public void onRequestFailed(Exception e) {
        activity.followEnabled = true;
    }
}
