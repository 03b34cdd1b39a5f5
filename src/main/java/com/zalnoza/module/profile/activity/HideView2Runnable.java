package com.zalnoza.module.profile.activity;

/**
 * Calls hideView2 on whichever thread this is posted to.
 */
class HideView2Runnable implements Runnable {

    final NewReplyActivity activity;

    HideView2Runnable(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideView2();
    }
}
