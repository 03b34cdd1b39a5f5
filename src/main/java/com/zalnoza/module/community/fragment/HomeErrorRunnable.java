/*
 * Holds the home callback and is posted to the UI thread by HomeDataCallback when the home request
 * fails.
 */
package com.zalnoza.module.community.fragment;

class HomeErrorRunnable implements Runnable {
    final HomeDataCallback callback;

    HomeErrorRunnable(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
