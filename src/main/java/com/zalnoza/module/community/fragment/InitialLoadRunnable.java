/*
 * Starts the first list load by setting page to 1 and marking pullRefreshing before retrieveData,
 * so the request is built for page 1.
 */
package com.zalnoza.module.community.fragment;

class InitialLoadRunnable implements Runnable {
    final CommunityBaseFragment fragment;

    InitialLoadRunnable(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.page = 1;
        fragment.pullRefreshing = true;
        fragment.retrieveData();
    }
}
