package com.zalnoza.module.community.fragment;

/**
 * Posted to the UI thread when the home request fails. run does nothing, so the banners stay as
 * they were.
 */
class HomeErrorRunnable implements Runnable {
    final HomeDataCallback fragment;

    HomeErrorRunnable(HomeDataCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
