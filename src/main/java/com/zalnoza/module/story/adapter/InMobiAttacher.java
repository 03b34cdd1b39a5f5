/*
 * Posted to a row view, this adds the adapter's InMobiBanner as a child of the RelativeLayout row;
 * a failed cast or add is swallowed, leaving the row without the banner.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;
import android.widget.RelativeLayout;

class InMobiAttacher implements Runnable {
    final CartoonPictureAdapter adapter;
    final View view;

    InMobiAttacher(CartoonPictureAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            ((RelativeLayout) (view)).addView(adapter.inMobiBanner);
        } catch (Exception ignore) {
        }
    }
}
