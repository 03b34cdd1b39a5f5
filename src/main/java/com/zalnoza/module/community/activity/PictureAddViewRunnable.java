/*
 * Adds the activity's banner view to the given page view, which must be a RelativeLayout.
 */
package com.zalnoza.module.community.activity;

import android.view.View;
import android.widget.RelativeLayout;

class PictureAddViewRunnable implements Runnable {
    final PictureSelectShowActivity.PicturePagerAdapter adapter;
    final View view;

    PictureAddViewRunnable(PictureSelectShowActivity.PicturePagerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        // Any exception, such as a failed cast or a banner that already has a parent, is caught
        // and dropped, which leaves the page without the banner.
        try {
            ((RelativeLayout) view).addView(adapter.activity.inMobiBanner);
        } catch (Exception e) {
        }
    }
}
