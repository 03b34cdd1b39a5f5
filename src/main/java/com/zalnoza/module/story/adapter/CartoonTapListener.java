/*
 * Turns a tap on a comic page into a reader action based on where it lands along the tap axis,
 * which is the screen height in landscape and the width otherwise. The band from 30% to 70%
 * toggles the top and bottom bars. The left band goes one page back and the right band one page
 * forward, and at either end the chapter changes instead.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

import com.zalnoza.module.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class CartoonTapListener implements PhotoViewAttacher.OnViewTapListener {
    final CartoonPagerAdapter adapter;
    final int position;

    CartoonTapListener(CartoonPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        int tapAxisLength;
        if (adapter.activity.isLandscape) {
            tapAxisLength = BaseActivity.screenHeight;
        } else {
            tapAxisLength = BaseActivity.screenWidth;
        }
        // The bounds use integer math: on a 1080 axis the middle band is x strictly between 324
        // and 756.
        if (x > (tapAxisLength * 3) / 10 && x < (tapAxisLength * 7) / 10) {
            if (!adapter.activity.isTopBarVisible()) {
                adapter.activity.showTopAndBottomBar();
                return;
            }
            adapter.activity.hiddenTopAndBottomBar();
            return;
        }
        // A tap exactly on a band edge, or at 0, matches no band and does nothing.
        if (x < (tapAxisLength * 3) / 10 && x > 0.0f) {
            adapter.activity.hideAllMenu();
            // Tapping back on the first page leaves the chapter. With rightToLeft the directions
            // swap: back at the first page opens the next chapter, and forward at the last page
            // opens the previous one.
            if (position - 1 < 0) {
                adapter.activity.clearFlag();
                if (adapter.rightToLeft) {
                    adapter.activity.nextChapterPending = true;
                    adapter.activity.showNextChapter();
                    return;
                }
                adapter.activity.prevChapterPending = true;
                adapter.activity.showPreviousChapter();
                return;
            }
            adapter.activity.setCurrentItem(position - 1);
        } else if (x > (tapAxisLength * 7) / 10 && x < tapAxisLength) {
            adapter.activity.hideAllMenu();
            // pageUrls includes the advert page, so the advert can be the last page here.
            if (position + 1 >= adapter.pageUrls.size()) {
                adapter.activity.clearFlag();
                if (adapter.rightToLeft) {
                    adapter.activity.prevChapterPending = true;
                    adapter.activity.showPreviousChapter();
                    return;
                }
                adapter.activity.nextChapterPending = true;
                adapter.activity.showNextChapter();
                return;
            }
            adapter.activity.setCurrentItem(position + 1);
        }
    }
}
