/*
 * Ends the likes list refresh animation. LikesShowListRunnable posts it with a 1-second delay.
 */
package com.zalnoza.module.works.activity;

class LikesRefreshCompleteTask implements Runnable {
    final LikesShowListRunnable parent;

    LikesRefreshCompleteTask(LikesShowListRunnable likesShowListRunnable) {
        parent = likesShowListRunnable;
    }

    @Override
    public void run() {
        // Reaches the activity through LikesShowListRunnable and LikesDataCallback, and skips the
        // call if the list is gone.
        if (parent.parent.activity.listView != null) {
            parent.parent.activity.listView.onRefreshComplete();
        }
    }
}
