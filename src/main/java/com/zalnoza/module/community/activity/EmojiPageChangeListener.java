/*
 * Keeps the emoji picker's ViewPager off its first and last pages: selecting either one steps the
 * pager one page inward. It also stores the selected position minus one in the activity's
 * currentPage and redraws the page dots.
 */
package com.zalnoza.module.community.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zalnoza.R;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunityDetailActivity activity;

    EmojiPageChangeListener(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is stored as 0 and position 3 as 2. Position 0 stores -1 for a moment, until
        // the jump below selects page 1.
        activity.currentPage = position - 1;
        activity.customEmoji.draw_Point(position);
        // With 6 views, position 0 moves to 1 and position 5 moves to 4. setCurrentItem fires
        // onPageSelected again for the new page, which then updates currentPage.
        if (position == activity.emojiImageViews.size() - 1 || position == 0) {
            if (position == 0) {
                activity.emojiViewPager.setCurrentItem(position + 1);
                ((ImageView) activity.emojiImageViews.get(1)).setBackgroundResource(
                        R.drawable.d2);
            } else {
                activity.emojiViewPager.setCurrentItem(position - 1);
                ((ImageView) activity.emojiImageViews.get(position - 1)).setBackgroundResource(
                        R.drawable.d2);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
