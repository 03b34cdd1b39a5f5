/*
 * Tracks page changes of the write screen's emoji pager: each selection stores the position minus
 * one as currentPage and asks myEmoji to draw the dot for that position.
 */
package com.zalnoza.module.community.activity;

import android.support.v4.view.ViewPager;

import com.zalnoza.R;

class WritePageChangeListener implements ViewPager.OnPageChangeListener {

    final CommunityWriteActivity outer;

    WritePageChangeListener(CommunityWriteActivity emojisWriteActivity) {
        this.outer = emojisWriteActivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Pager position 1 is stored as page 0, because position 0 is a padding page.
        outer.currentPage = arg0 - 1;
        outer.myEmoji.draw_Point(arg0);
        // the first and last pages are padding; bounce back to the neighbouring page
        if (arg0 == outer.emojiImages.size() - 1 || arg0 == 0) {
            if (arg0 == 0) {
                outer.emojiPager.setCurrentItem(arg0 + 1);
                outer.emojiImages.get(1).setBackgroundResource(R.drawable.d2);
            } else {
                outer.emojiPager.setCurrentItem(arg0 - 1);
                outer.emojiImages.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
            }
        }
    }
}
