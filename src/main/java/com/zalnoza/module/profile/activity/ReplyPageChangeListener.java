/*
 * Keeps NewReplyActivity's emoji pager and its dot indicators in step as pages change. The first
 * and last positions act as edges: selecting either one moves the pager one page inward and marks
 * that inner page's indicator.
 */
package com.zalnoza.module.profile.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zalnoza.R;

class ReplyPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewReplyActivity activity;

    ReplyPageChangeListener(NewReplyActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // emojiPageIndex is one less than the pager position, so position 1 maps to index 0 and
        // position 3 to 2.
        activity.emojiPageIndex = position-1;
        activity.emojiView.draw_Point(position);
        // With n indicators, position 0 jumps to 1 and position n-1 jumps to n-2. For example,
        // with 5 indicators, selecting 4 moves to 3. setCurrentItem then reports the inner page
        // through this method again.
        if (position == activity.pageIndicators.size() - 1 || position == 0) {
            if (position == 0) {
                activity.emojiPager.setCurrentItem(position + 1);
                ((ImageView) activity.pageIndicators.get(1)).setBackgroundResource(R.drawable.d2);
            } else {
                activity.emojiPager.setCurrentItem(position - 1);
                ((ImageView) activity.pageIndicators.get(position - 1)).setBackgroundResource(R.drawable.d2);
            }
        }
    }
}
