/*
 * Switches the reply screen to its removed-post state on the main thread by showing
 * removePostLayout and hiding createImageLayout.
 */
package com.zalnoza.module.profile.activity;

import android.view.View;

class ShowEmptyViewRunnable implements Runnable {

    final ReplyDataCallback replyCallback;

    ShowEmptyViewRunnable(ReplyDataCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    @Override
    public void run() {
        replyCallback.activity.removePostLayout.setVisibility(View.VISIBLE);
        replyCallback.activity.createImageLayout.setVisibility(View.GONE);
    }
}
