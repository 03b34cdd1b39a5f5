/*
 * Sets the holder's photo view to GONE and straight back to VISIBLE, so the view requests a fresh
 * layout and redraw.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

class PictureRefreshRunnable implements Runnable {
    final PictureSelectShowActivity.PicturePagerAdapter adapter;
    final PictureSelectShowActivity.PicturePagerAdapter.PageHolder viewHolder;

    PictureRefreshRunnable(PictureSelectShowActivity.PicturePagerAdapter adapter, PictureSelectShowActivity.PicturePagerAdapter.PageHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        viewHolder.photoView.setVisibility(View.GONE);
        viewHolder.photoView.setVisibility(View.VISIBLE);
    }
}
