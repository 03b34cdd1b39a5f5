/*
 * Runnable that restarts loading from page 1 and sets hasMore to true before calling retrieveData.
 */
package com.zalnoza.module.fragment;

class ReloadTask implements Runnable {
    final BaseWorksFragment fragment;

    ReloadTask(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.page = 1;
        fragment.hasMore = true;
        fragment.retrieveData();
    }
}
