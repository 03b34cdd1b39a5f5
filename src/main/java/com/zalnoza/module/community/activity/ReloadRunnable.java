/*
 * Reloads the search list from page 1, which makes the list callback replace the current rows.
 */
package com.zalnoza.module.community.activity;

class ReloadRunnable implements Runnable {

    final CommunitySerchActivity outer;

    ReloadRunnable(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void run() {
        outer.page = 1;
        outer.retrieveData();
    }
}
