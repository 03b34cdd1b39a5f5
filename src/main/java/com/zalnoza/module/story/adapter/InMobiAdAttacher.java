/*
 * Posted by CartoonPagerAdapter.bindPage. It adds the adapter's inMobiBanner to a page view that
 * must be a RelativeLayout, and swallows any failure to add it.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;
import android.widget.RelativeLayout;

class InMobiAdAttacher implements Runnable {

    final CartoonPagerAdapter adapter;
    final View view;

    InMobiAdAttacher(CartoonPagerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            ((RelativeLayout) view).addView(adapter.inMobiBanner);
        } catch (Exception ex) {
        }
    }
}
