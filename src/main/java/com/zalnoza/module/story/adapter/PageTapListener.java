/*
 * Handles taps in a scrolling reader. The band from 30% to 70% of the tap axis toggles the bars,
 * and the outer bands scroll the reader back or forward by a set distance instead of turning a
 * page.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

import com.zalnoza.module.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class PageTapListener implements PhotoViewAttacher.OnViewTapListener {
    final CartoonPictureAdapter adapter;
    final int position;

    PageTapListener(CartoonPictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        boolean shouldShow;
        int tapAxisLength;
        int scrollDistance;
        if (adapter.activity.isLandscape) {
            tapAxisLength = BaseActivity.screenHeight;
            int screenWidth = BaseActivity.screenWidth;
            // Landscape scrolls a fixed 400. Portrait scrolls three quarters of the screen height,
            // which is 1440 for a height of 1920.
            scrollDistance = 400;
        } else {
            tapAxisLength = BaseActivity.screenWidth;
            scrollDistance = (BaseActivity.screenHeight * 3) / 4;
        }
        if (x > (tapAxisLength * 3) / 10 && x < (tapAxisLength * 7) / 10) {
            shouldShow = true;
        } else {
            shouldShow = false;
        }
        if (shouldShow) {
            if (!adapter.activity.isTopBarVisible()) {
                adapter.activity.showTopAndBottomBar();
                return;
            }
            adapter.activity.hiddenTopAndBottomBar();
            return;
        }
        if (x < (tapAxisLength * 3) / 10 && x > 0.0f) {
            adapter.activity.hideAllMenu();
            // No scroll back from the first page or forward from the last, and unlike
            // CartoonTapListener there is no chapter change.
            if (position - 1 >= 0) {
                adapter.activity.scrollBy(-scrollDistance);
            }
        } else if (x > (tapAxisLength * 7) / 10 && x < tapAxisLength) {
            adapter.activity.hideAllMenu();
            if (position + 1 < adapter.urls.size()) {
                adapter.activity.scrollBy(scrollDistance);
            }
        }
    }
}
