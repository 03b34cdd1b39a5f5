/*
 * Ends the pull-to-refresh animation on the likes list if the list still exists.
 */
package com.zalnoza.module.works.activity;

class LikesRefreshCompleteRunnable implements Runnable {
    final LikesActivity activity;

    LikesRefreshCompleteRunnable(LikesActivity likesActivity) {
        activity = likesActivity;
    }

    @Override
    public void run() {
        // listView may be null by the time this runs, so the call is skipped then.
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
        }
    }
}
