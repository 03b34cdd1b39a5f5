/*
 * Calls onRefreshComplete on the activity's pull list when run, skipping the call if pullListView
 * has not been set.
 */
package com.zalnoza.module.story.activity;

class RefreshDoneRunnable implements Runnable {
    final CartoonPictureActivity activity;

    RefreshDoneRunnable(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pullListView != null) {
            activity.pullListView.onRefreshComplete();
        }
    }
}
