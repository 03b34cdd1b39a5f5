/*
 * Hosts the works screen: a two-page ViewPager with an illustration page and a story page, kept in
 * step with two radio buttons and a search button. onCreateView builds both child fragments,
 * labels and tags the buttons, wires the pager and picks the first page from initialNavigationTag.
 * After that, button clicks and swipes keep currentFragment, the checked button and
 * selectedNavigationId aligned. When the fragment is hidden and shown again, preference flags
 * decide whether either page is replaced by a new instance.
 */
package com.zalnoza.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.helper.FragmentTabAdapter;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.fragment.BaseFragment;
import com.zalnoza.module.main.fragment.fragment.WorksIllustrationFragment;
import com.zalnoza.module.main.fragment.fragment.WorksStoryFragment;
import com.zalnoza.module.search.activity.SearchActivity;
import com.zalnoza.module.to.NavigationItem;
import com.zalnoza.util.PrefsStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WorksFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * The page the pager was last told to show; it stays null until setCurrentItem runs, which
     * notifyDataChange and refresh check for.
     */
    BaseFragment currentFragment;

    RadioButton illustrationButton,storyButton;

    private WorksIllustrationFragment illustrationFragment;
    private WorksStoryFragment storyFragment;
    private FragmentTabAdapter adapter;
    private ArrayList<BaseFragment> fragments;

    /**
     * Values read from PrefsStore on hide and tested on show; they keep their value until the next
     * hide reads the preferences again.
     */
    private String illusTag = "";
    private String storyTag = "";
    private String initialNavigationTag = "";
    private String illusNavigationTag = "";
    private String storyNavigationTag = "";
    private ViewGroup navigationContainer;
    /**
     * Tag of the selected button, passed to SearchActivity; WorksPageChangeListener updates it on
     * every page change.
     */
    String selectedNavigationId;

    public MainActivity mainActivity;

    public void setMainActivity(MainActivity mainActivity) {

        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_works, null);

        illustrationButton = (RadioButton) view.findViewById(R.id.works_navigation_1);
        storyButton = (RadioButton) view.findViewById(R.id.works_navigation_2);

        illustrationFragment = new WorksIllustrationFragment();
        storyFragment = new WorksStoryFragment();

        illustrationFragment.setMainActivity(mainActivity);
        storyFragment.setMainActivity(mainActivity);

        viewPager = (ViewPager) view.findViewById(R.id.works_viewpager);

        // Runs before any getTag call below, because it is what gives both buttons their tags.
        showFirstNavigation();

        fragments = new ArrayList<BaseFragment>();
        navigationContainer = (ViewGroup)view.findViewById(R.id.works_navigation);
        fragments.add(illustrationFragment);
        // The navigation tags reach the children only here, so the setters must be called before
        // onCreateView to affect these instances.
        illustrationFragment.setNavigationTag(illusNavigationTag);
        fragments.add(storyFragment);
        storyFragment.setNavigationTag(storyNavigationTag);

        adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With only two pages, a limit of 2 keeps both child fragments alive while either is
        // shown.
        viewPager.setOffscreenPageLimit(2);

        // Example: initialNavigationTag "works_sort_story" checks storyButton and shows page 1. A
        // non-empty tag matching neither button selects nothing, leaving currentFragment and
        // selectedNavigationId null.
        if(TextUtils.isEmpty(initialNavigationTag)){
            illustrationButton.setChecked(true);
            setCurrentItem(0);
            selectedNavigationId=(String) illustrationButton.getTag();
        }else{
            if(initialNavigationTag.equals(illustrationButton.getTag())){
                illustrationButton.setChecked(true);
                setCurrentItem(0);
                selectedNavigationId= (String) illustrationButton.getTag();
            }else if(initialNavigationTag.equals(storyButton.getTag())){
                storyButton.setChecked(true);
                setCurrentItem(1);
                selectedNavigationId= (String) storyButton.getTag();
            }
        }

        view.findViewById(R.id.works_search).setOnClickListener(
                this);
        illustrationButton.setOnClickListener(this);
        storyButton.setOnClickListener(this);
        return view;
    }

    /**
     * fragments must be filled before the first call; viewPager.setCurrentItem also fires
     * WorksPageChangeListener when the page actually changes.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        currentFragment = fragments.get(position);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new WorksPageChangeListener(this);

    private void showFirstNavigation() {
        List<NavigationItem> firstNavigation = new ArrayList<NavigationItem>();
        firstNavigation.add(new NavigationItem(this.getString(R.string.illustration_upcase), "works_sort_illustration"));
        firstNavigation.add(new NavigationItem(this.getString(R.string.story_upcase), "works_sort_story"));
        illustrationButton.setText(firstNavigation.get(0).getText());
        illustrationButton.setTag(firstNavigation.get(0).getTag());
        storyButton.setText(firstNavigation.get(1).getText());
        storyButton.setTag(firstNavigation.get(1).getTag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.works_search:
                // Search opens at most once per 1000 ms, measured against the static
                // ClickGuard.lastClickTime that other screens also update.
                if(System.currentTimeMillis() - ClickGuard.lastClickTime > 1000){
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    Intent searchIntent = new Intent(this.getActivity(),
                            SearchActivity.class);
                    searchIntent.putExtra("selectedFirstNavigationId",selectedNavigationId);
                    startActivity(searchIntent);
                }
                break;
            case R.id.works_navigation_1:
                setCurrentItem(0);
                currentFragment.notifyDataChange();
                break;
            case R.id.works_navigation_2:
                setCurrentItem(1);
                currentFragment.notifyDataChange();
                break;
        }
    }

    public void notifyDataChange(){
        if(currentFragment!=null)
            currentFragment.notifyDataChange();
    }

    public void refresh() {
        if(currentFragment!=null)
            currentFragment.refresh();
    }


    /**
     * Both setters overwrite initialNavigationTag, so the one called last decides the first page.
     */
    public void setIllusNavigationTag(String initialNavigationTag,String illusNavigationTag) {
        this.initialNavigationTag = initialNavigationTag;
        this.illusNavigationTag=illusNavigationTag;
    }

    public void setStoryNavigationTag(String initialNavigationTag,String storyNavigationTag) {
        this.initialNavigationTag = initialNavigationTag;
        this.storyNavigationTag=storyNavigationTag;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection after
            // detaching, so getChildFragmentManager must build a new manager on the next attach.
            // If the library has no such field, the lookup fails and a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");

            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {

            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {

            throw new RuntimeException(e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the two preference flags are copied into illusTag and storyTag and then reset
        // to empty in storage, so each flag that is set is acted on once; any exception is
        // swallowed.
        if(hidden){
            try {
                illusTag = (String) PrefsStore.get(getActivity(), "works_illus_tag", "");
                storyTag = (String) PrefsStore.get(getActivity(), "works_story_tag", "");
                PrefsStore.put(getActivity(), "works_illus_tag", "");
                PrefsStore.put(getActivity(), "works_story_tag", "");
            } catch (Exception e) {
            }
        }else{
            // On show, a non-empty flag swaps in a new page instance through
            // adapter.updateFragment and moves currentFragment to it if it pointed at the old one.
            // The next hide reads the now-empty flag, so later shows keep that instance.
            if(!TextUtils.isEmpty(illusTag)){
                WorksIllustrationFragment oldIllustrationFragment = illustrationFragment;
                illustrationFragment = new WorksIllustrationFragment();
                adapter.updateFragment(illustrationFragment);
                if(currentFragment == oldIllustrationFragment)
                    currentFragment = illustrationFragment;
            }

            if(!TextUtils.isEmpty(storyTag)){
                WorksStoryFragment oldStoryFragment = storyFragment;
                storyFragment = new WorksStoryFragment() ;
                adapter.updateFragment(storyFragment);
                if(currentFragment == oldStoryFragment)
                    currentFragment = storyFragment;
            }
        }
    }
}
