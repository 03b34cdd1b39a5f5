package com.zalnoza.module.story.helper;

import android.view.View;

/**
 * Run through View.post, so the toggle happens on the UI thread after the current pass.
 */
class ViewBlinkTask implements Runnable {

    final PageImageLoadingListener owner;
    final View view;

    ViewBlinkTask(PageImageLoadingListener listener, View view) {
        this.owner = listener;
        this.view = view;
    }

    @Override
    public void run() {
        // toggling visibility forces the view to lay itself out again
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
