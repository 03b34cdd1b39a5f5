/*
 * Ends the pull-to-refresh indicator on the activity's list when run, and does nothing while
 * pullListView is null.
 */
package com.zalnoza.module.story.activity;

class RefreshCompleteRunnable implements Runnable {
    final CartoonPictureActivity activity;

    RefreshCompleteRunnable(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pullListView != null) {
            activity.pullListView.onRefreshComplete();
        }
    }
}
