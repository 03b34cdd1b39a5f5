/*
 * Removes one row, by position, from the search list's adapter; CommunityActionHandler posts it to
 * the UI thread when a topic is deleted.
 */
package com.zalnoza.module.community.activity;

class RemoveItemRunnable implements Runnable {

    final CommunityActionHandler outer;
    final int position;

    RemoveItemRunnable(CommunityActionHandler communityActionHandler, int position) {
        this.outer = communityActionHandler;
        this.position = position;
    }

    @Override
    public void run() {
        outer.activity.adapter.removeItem(position);
    }
}
