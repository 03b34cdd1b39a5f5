package com.zalnoza.module.profile.adapter;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

/**
 * Receives the follow result, which must be a String, and posts FollowStatusUpdater to the main
 * looper, so the views are changed on the main thread.
 */
class FollowRequestCallback implements ResultCallback {

    final FollowClickListener clickListener;

    FollowRequestCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void notifyData(Object o) {
        dispatchResult((String) o);
    }

    public void dispatchResult(final String r) {
        Handler mainThreadHandler = new Handler(clickListener.adapter.context.getMainLooper());
        mainThreadHandler.post(new FollowStatusUpdater(this, r));
    }

    @Override
    public void onRequestFailed(Exception ex) {
    }
}
