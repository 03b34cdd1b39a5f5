package com.zalnoza.module.profile.activity;

/**
 * Calls togglePhotoPanel on whichever thread this is posted to.
 */
class HideView2Runnable implements Runnable {

    final NewReplyActivity activity;

    HideView2Runnable(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.togglePhotoPanel();
    }
}
