/*
 * A single tap on the zoomable photo view closes the pager's activity, the same effect as its back
 * button.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PictureTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PictureSelectShowActivity.PicturePagerAdapter adapter;

    PictureTapListener(PictureSelectShowActivity.PicturePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        adapter.activity.finish();
    }
}
