/*
 * Receives the reply to an unfollow request started by HomeActionHandler. It posts the reply to
 * the main looper of that handler's activity, where UnfollowUiUpdater applies it.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

class UnfollowCallback implements ResultCallback {
    final HomeActionHandler homeHandler;

    UnfollowCallback(HomeActionHandler homeHandler) {
        this.homeHandler=homeHandler;
    }

    @Override
    public void notifyData(Object result) {
        // The reply must be a String, or this cast throws ClassCastException.
        dispatchResult((String) result);
    }

    public void dispatchResult(String str) {
        new Handler(homeHandler.activity.getMainLooper()).post(new UnfollowUiUpdater(this,str));
    }

    @Override
    public void onRequestFailed(Exception e) {
    }
}
