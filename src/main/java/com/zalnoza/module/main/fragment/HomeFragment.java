/*
 * Hosts three community list fragments (newest, popular, follow) in a view pager driven by three
 * radio-button tabs and an extra icon. Tab clicks and page changes go to separate listener classes
 * that are given this fragment. currentIndex and currentFragment track the visible page:
 * setCurrentItem moves the pager and updates both, and notifyDataSetChanged and refresh forward to
 * currentFragment when it is set. onActivityResult reloads pages after a return from another
 * screen, checking the request code and the result code independently.
 */
package com.zalnoza.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.CustomViewPager;
import com.zalnoza.module.community.fragment.CommunityBaseFragment;
import com.zalnoza.module.community.fragment.CommunityFollowFragment;
import com.zalnoza.module.community.fragment.CommunityNewestFragment;
import com.zalnoza.module.community.fragment.CommunityPopularFragment;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页
 */
public class HomeFragment extends Fragment {

    private CustomViewPager viewPager;
    RadioButton tabOneButton;
    RadioButton tabTwoButton;
    RadioButton tabThreeButton;
    private ImageView tabFourIcon;


    private List<Fragment> fragments;
    private CommunityBaseFragment currentFragment; // 当前显示的fragment

    private CommunityNewestFragment newestFragment = null;      // 最新
    private CommunityPopularFragment popularFragment = null;    // 热门
    private CommunityFollowFragment followFragment = null;      // 跟进

    /**
     * Index into fragments, kept up to date by setCurrentItem; onActivityResult reads it to decide
     * which tab to restore.
     */
    private int currentIndex = 0; // 当前Fragment在FragmentList中的下标

    // 四个Tab按钮的点击监听
    private View.OnClickListener tabClickListener = new HomeTabClickListener(this);

    // 页面转换的监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, null);
        initParams(view);
        return view;
    }

    private void initParams(View view) {
        viewPager = (CustomViewPager) view.findViewById(R.id.vp_CommuntiyFragment_Pager);

        tabOneButton = (RadioButton) view.findViewById(R.id.btn_community_fragment_one);
        tabTwoButton = (RadioButton) view.findViewById(R.id.btn_community_fragment_two);
        tabThreeButton = (RadioButton) view.findViewById(R.id.btn_community_fragment_there);
        tabFourIcon = (ImageView) view.findViewById(R.id.btn_community_fragment_four);


        newestFragment = new CommunityNewestFragment();
        popularFragment = new CommunityPopularFragment();
        followFragment = new CommunityFollowFragment();


        fragments = new ArrayList<>();
        fragments.add(newestFragment);
        fragments.add(popularFragment);
        fragments.add(followFragment);


        // The adapter keeps the same list instance, not a copy, so both see any later change to
        // it.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // With three pages, a limit of 2 keeps every page alive from any position.
        viewPager.setOffscreenPageLimit(2);
        tabOneButton.setOnClickListener(tabClickListener);
        tabTwoButton.setOnClickListener(tabClickListener);
        tabThreeButton.setOnClickListener(tabClickListener);
        tabFourIcon.setOnClickListener(tabClickListener);

        // Tab one starts as the current page; setChecked below only checks the button and does not
        // invoke the click listener.
        Fragment fragment = fragments.get(0);
        if (fragment instanceof CommunityBaseFragment) {
            currentFragment = (CommunityBaseFragment) fragment;
        }

        tabOneButton.setChecked(true);
    }

    /**
     * 根据Index设置当前的Fragment
     *
     * @param index Fragment在FragmentList中的下标
     */
    final void setCurrentItem(final int index) {
        currentIndex = index;
        // Cleared first so it stays null if the chosen page is not a CommunityBaseFragment. An
        // index outside 0 to 2 makes fragments.get throw.
        currentFragment = null;
        viewPager.setCurrentItem(index);

        Fragment fragment = fragments.get(index);
        if (fragment instanceof CommunityBaseFragment) {
            currentFragment = (CommunityBaseFragment) fragment;
            currentFragment.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before a current page is set, or when the selected page is not a
     * CommunityBaseFragment; refresh below follows the same rule.
     */
    public void notifyDataSetChanged() {
        if (currentFragment != null) {
            currentFragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果用户的登陆状态发生了变化,则重新加载对应的页面
        final ParamTO params = UserAccountService.getInstance().getCurrentParams(getActivity());
        switch (requestCode) {
            // Only the first two tabs are re-selected; on the third tab the page is left as it is.
            // The follow page is reloaded in every case.
            case 0:
                if (currentIndex == 0) {
                    this.setCurrentItem(0);
                    tabOneButton.setChecked(true);
                } else if (currentIndex == 1) {
                    this.setCurrentItem(1);
                    tabTwoButton.setChecked(true);
                }
                followFragment.notifyDataSetChangedByData();
                break;
            case 1101:
                // Opens the members screen for the signed-in user only; with no params nothing
                // happens.
                if (params != null) {
                    Intent intent = new Intent(getActivity(), MembersActivity.class);
                    intent.putExtra("email", params.getEmail());
                    intent.putExtra(AppConstants.INDEX_KEY, 0);
                    intent.putExtra("activityType", 1);
                    startActivityForResult(intent, 10003);
                }
                break;
        }

        // Checked apart from requestCode, so result 1003 from any request switches to the first
        // tab and reloads the newest list.
        switch (resultCode) {
            case 1003:
                this.setCurrentItem(0);
                newestFragment.retrieveData();
                break;
        }
    }

    public void refresh() {
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    class HomePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> fs) {
            super(fm);
            this.fragments = fs;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE tells the pager that every page has changed, so a pager
         * notifyDataSetChanged removes all pages and creates them again from getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

}
