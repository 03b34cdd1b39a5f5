/*
 * Tracks the selected pager page in currentPosition and shows a one-based counter; only page
 * selection is handled.
 */
package com.zalnoza.module.community.activity;

import android.support.v4.view.ViewPager;

class PictureSelectPageListener implements ViewPager.OnPageChangeListener {
    final PictureSelectShowActivity activity;

    PictureSelectPageListener(PictureSelectShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        // The int addition runs before the string concatenation, so position 0 of 5 images shows
        // "1/5".
        activity.pageCountView.setText(position + 1 + "/"
                + activity.imageUrls.size());
    }
}
