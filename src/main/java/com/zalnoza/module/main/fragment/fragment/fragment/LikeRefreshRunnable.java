/*
 * Redraws the whole list through the fragment's adapter when LikeResultCallback posts it to the
 * main looper.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

class LikeRefreshRunnable implements Runnable {
    final LikeResultCallback callback;

    LikeRefreshRunnable(LikeResultCallback likeResultCallback) {
        this.callback = likeResultCallback;
    }

    @Override
    public void run() {
        this.callback.handler.fragment.adapter.notifyDataSetChanged();
    }
}
