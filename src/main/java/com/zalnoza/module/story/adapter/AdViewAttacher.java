/*
 * Posted to a row view, this adds the adapter's AdView as a child of the RelativeLayout row; a
 * failed cast or add is swallowed, leaving the row without a banner.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;
import android.widget.RelativeLayout;

class AdViewAttacher implements Runnable {
    final CartoonPictureAdapter adapter;
    final View view;

    AdViewAttacher(CartoonPictureAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            ((RelativeLayout) (view)).addView(adapter.adView);
        } catch (Exception ignore) {
        }
    }
}
