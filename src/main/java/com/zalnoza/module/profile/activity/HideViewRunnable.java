package com.zalnoza.module.profile.activity;

/**
 * Calls toggleEmojiPanel on whichever thread this is posted to.
 */
class HideViewRunnable implements Runnable {

    final NewReplyActivity activity;

    HideViewRunnable(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleEmojiPanel();
    }
}
