/*
 * Keeps the works screen's radio buttons and selectedNavigationId in step with the ViewPager, and
 * clears the application's share directory whenever a page is selected.
 */
package com.zalnoza.module.main.fragment;

import android.support.v4.view.ViewPager;

import com.zalnoza.FamesApplication;
import com.zalnoza.util.FileHelper;

class WorksPageChangeListener implements ViewPager.OnPageChangeListener {

    final WorksFragment worksFragment;

    WorksPageChangeListener(WorksFragment theWorksFragment) {
        worksFragment = theWorksFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The deletion also runs on page changes made through setCurrentItem, not just on swipes.
        FileHelper.deletePath(FamesApplication.getInstance().getShareDirectory());
        // Only positions 0 and 1 exist; checking the button here covers swipes, which never pass
        // through the button click.
        switch (position) {
            case 0:
                worksFragment.selectedNavigationId = (String) worksFragment.illustrationButton.getTag();
                worksFragment.illustrationButton.setChecked(true);
                break;
            case 1:
                worksFragment.selectedNavigationId = (String) worksFragment.storyButton.getTag();
                worksFragment.storyButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
