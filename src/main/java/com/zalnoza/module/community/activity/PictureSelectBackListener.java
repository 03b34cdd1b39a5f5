/*
 * Back button on the picture pager: finishes the pager's activity through the adapter's reference,
 * with no result set.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

class PictureSelectBackListener implements View.OnClickListener {
    final PictureSelectShowActivity.PicturePagerAdapter adapter;

    PictureSelectBackListener(PictureSelectShowActivity.PicturePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.finish();
    }
}
