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
     * Keeps the tab buttons matched when swiping. Only pages 0 to 2 exist, since the fourth button
     * opens an activity instead.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                homeFragment.tabOneButton.setChecked(true);
                break;
            case 1:
                homeFragment.tabTwoButton.setChecked(true);
                break;
            case 2:
                homeFragment.tabThreeButton.setChecked(true);
                break;
        }
    }
}
