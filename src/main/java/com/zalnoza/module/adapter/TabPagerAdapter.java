/*
 * Feeds a ViewPager fragments and tab titles kept in two parallel lists that addFragment appends
 * to together, so index i in one matches index i in the other. getCount is the fragment count, and
 * getItem or getPageTitle throws IndexOutOfBoundsException for a position outside the lists.
 */
package com.zalnoza.module.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /** Fragments container */
    private final List<Fragment> fragments = new ArrayList<>();

    /** Fragments titles */
    private final List<String> titles = new ArrayList<>();

    /**
     * Construct a tab pager
     *
     * @param fm fm
     */
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Add a fragment
     * @param fragment fragment
     * @param title title
     */
    public void addFragment(Fragment fragment, String title){
      fragments.add(fragment);
        titles.add(title);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
