/*
 * Runnable that scrolls the activity's layoutManager so that adapter position 1, the second item,
 * comes into view.
 */
package com.zalnoza.module.community.activity;

class ScrollToFirstTask implements Runnable {
    final CommunityDetailActivity activity;

    ScrollToFirstTask(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutManager.scrollToPosition(1);//定位到第2个item的位置
    }
}
