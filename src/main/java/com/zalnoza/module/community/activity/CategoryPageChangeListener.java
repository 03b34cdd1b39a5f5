/*
 * Keeps the activity's two tab buttons in step with its pager: selecting page 0 or 1 checks the
 * matching button, and scroll callbacks do nothing.
 */
package com.zalnoza.module.community.activity;

import android.support.v4.view.ViewPager;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {

    final CategoryCommunityActivity outer;

    CategoryPageChangeListener(CategoryCommunityActivity communityMainActivity) {
        this.outer = communityMainActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 have buttons; any other position leaves both buttons as they are, so
        // a new page needs its own case here.
        switch (position) {
            case 0:
                outer.newestButton.setChecked(true);
                break;
            case 1:
                outer.popularButton.setChecked(true);
                break;
            default:
                break;
        }
    }
}
