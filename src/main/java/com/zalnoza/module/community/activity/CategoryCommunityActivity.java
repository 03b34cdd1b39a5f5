/*
 * Shows one community group's topics on two pages, a newest list and a popular list, each a
 * fragment inside a custom view pager with two radio buttons as tabs. onCreate reads the grouping
 * mode and, unless it is "community", the group key from the launching intent. It then loads the
 * group-title map, sets the action bar title from it and builds the pager, so the map must be
 * loaded before prepareActionBar runs. Both fragments get the same group key. The tab buttons and
 * the write icon share one click listener, and page changes go to a separate listener.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zalnoza.R;
import com.zalnoza.custom.CustomViewPager;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.community.fragment.CommunityNewestFragment;
import com.zalnoza.module.community.fragment.CommunityPopularFragment;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryCommunityActivity extends TitleBaseActivity {
    private CommunityNewestFragment newestFragment = null;
    private CommunityPopularFragment popularFragment = null;
    private View.OnClickListener tabClickListener = new CategoryCommunityClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new CategoryPageChangeListener(this);
    CustomViewPager pager;
    RadioButton newestButton;
    RadioButton popularButton;
    private List<Fragment> fragments;
    private List<String> titles;
    private String groupBy;
    private Map<String, String> communityConfig;
    String groupKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupBy = getIntent().getStringExtra("communityGroupBy");
        // When the mode is "community", groupKey stays null, and that null is what the fragments
        // and the title lookup receive.
        if (!groupBy.equals("community")) {
            groupKey = getIntent().getStringExtra("groupKey");
        }
        communityConfig = CommunityManager.getInstance().getGroupTitles(this);
        prepareActionBar();
        initParams();
    }

    private void initParams() {
        pager = (CustomViewPager) findViewById(R.id.vp_CommuntiyFragment_Pager);
        newestButton = (RadioButton) findViewById(R.id.btn_community_fragment_one);
        popularButton = (RadioButton) findViewById(R.id.btn_community_fragment_two);
        // The layout holds more tab controls than this screen uses, so the third button and the
        // fourth container are hidden and only two tabs show.
        findViewById(R.id.btn_community_fragment_there).setVisibility(View.GONE);
        findViewById(R.id.lin_community_fragment_four).setVisibility(View.GONE);
        newestFragment = new CommunityNewestFragment();
        newestFragment.setGroupBy(groupKey);
        popularFragment = new CommunityPopularFragment();
        popularFragment.setGroupBy(groupKey);
        fragments = new ArrayList<>();
        fragments.add(newestFragment);
        fragments.add(popularFragment);
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.commity_title_newest));
        titles.add(getResources().getString(R.string.commity_title_popular));
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with two
        // pages neither fragment is torn down when switching tabs.
        pager.setOffscreenPageLimit(2);
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(pageChangeListener);
        newestButton.setOnClickListener(tabClickListener);
        popularButton.setOnClickListener(tabClickListener);
        // Checking the first tab at start marks the newest page as the selected one.
        newestButton.setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1101:
                // Only when current user params exist is the write screen opened for request 1101;
                // it is passed group mode and this activity's groupKey.
                ParamTO currentParams = UserAccountService.getInstance().getCurrentParams(CategoryCommunityActivity.this);
                if (currentParams != null) {
                    Intent intent = new Intent(CategoryCommunityActivity.this, CommunityWriteActivity.class);
                    intent.putExtra("communityGroupBy", "group");
                    intent.putExtra("groupKey", groupKey);
                    startActivityForResult(intent, 10003);
                }
                break;
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_community;
    }

    private void prepareActionBar() {
        String title = CommunityManager.getInstance().resolveGroupTitle(communityConfig, groupKey);
        // The resolved title is shown as is, except "Manga Recommendation" in any letter case,
        // which is shortened to "Recommendation".
        setActionTitle("Manga Recommendation".equalsIgnoreCase(title) ? "Recommendation" : title);
        // Clicks on the write icon go to the same listener as the two tabs.
        writeIcon.setOnClickListener(tabClickListener);
        setupActionBarRightIcon(false, false, true, false, false, false, false, false);
    }

    /**
     * Serves fixed lists of fragments and titles by position; the page count comes from titles, so
     * both lists must have the same length for getItem to find a fragment at every position.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range for any non-negative position, e.g. position 3
            // with two titles gives title 1; an empty list makes it throw ArithmeticException.
            return titles.get(position % titles.size());
        }
    }
}
