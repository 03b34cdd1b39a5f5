package com.zalnoza.module.profile.adapter;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

/**
 * Receives the unfollow result and posts UnfollowStatusUpdater to the main looper, so the views are
 * changed on the main thread.
 */
class UnfollowRequestCallback implements ResultCallback {

    final FollowDialogListener dialogListener;

    UnfollowRequestCallback(FollowDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void notifyData(Object o) {
        // The result must be a String; anything else fails this cast.
        dispatchResult((String) o);
    }

    public void dispatchResult(final String r) {
        Handler mainThreadHandler = new Handler(
                dialogListener.clickListener.adapter.context.getMainLooper());
        mainThreadHandler.post(new UnfollowStatusUpdater(this, r));
    }

    @Override
    public void onRequestFailed(Exception ex) {
    }

}
