package com.zalnoza.module.main.fragment;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFragment homeFragment;

    HomePageChangeListener(HomeFragment theHomeFragment) {
        homeFragment = theHomeFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A swipe runs the tab button's own click, so the current index and fragment follow the page and
     * the follow tab still asks for a login. Only pages 0 to 2 exist, since the fourth button opens
     * an activity instead.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                homeFragment.tabOneButton.performClick();
                break;
            case 1:
                homeFragment.tabTwoButton.performClick();
                break;
            case 2:
                homeFragment.tabThreeButton.performClick();
                break;
        }
    }
}
