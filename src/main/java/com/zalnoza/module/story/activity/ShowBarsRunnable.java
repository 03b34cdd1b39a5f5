/*
 * Shows the reader's top and bottom bars when run, so that call can be posted and executed later.
 */
package com.zalnoza.module.story.activity;

class ShowBarsRunnable implements Runnable {

    final CartoonPictureActivity activity;

    ShowBarsRunnable(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTopAndBottomBar();
    }
}
