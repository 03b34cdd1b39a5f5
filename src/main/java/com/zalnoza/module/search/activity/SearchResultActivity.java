/*
 * Shows search results in one of two fragments, illustrations or stories, swapped inside
 * R.id.works_category_content. The search text and the mode come from the intent. With a worksType
 * extra, it runs a tag search with the tab row hidden. Otherwise, two radio buttons switch between
 * the fragments. showFragment creates each fragment on first use, reuses it afterwards, and pushes
 * the current searchContent into it on every switch.
 */
package com.zalnoza.module.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.search.fragment.SearchResultIllusFragment;
import com.zalnoza.module.search.fragment.SearchResultStoryFragment;

public class SearchResultActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Never null after onCreate, because a missing or empty extra becomes "".
     */
    String searchContent = "";
    /**
     * -1 means the intent had no worksType extra, which selects the tabbed search-result mode.
     */
    int worksType = -1;
    /**
     * Stays -1 in tabbed mode and is set to 0 in tag mode. It is handed only to the illustration
     * fragment.
     */
    int searchType = -1;

    private SearchResultIllusFragment illusFragment;
    private SearchResultStoryFragment storyFragment;
    private RadioButton illusRadio;
    private RadioButton storyRadio;
    private FragmentManager fragmentManager;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_works_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBarRightIcon(false, false);
        searchContent = getIntent().getStringExtra("searchContent");
        if (TextUtils.isEmpty(searchContent)) {
            searchContent = "";
        }
        fragmentManager = getSupportFragmentManager();
        worksType = getIntent().getIntExtra("worksType", -1);
        // Tag mode: worksType 0 opens the illustration fragment. Any other value sets searchType
        // but shows no fragment.
        if (worksType != -1) {
            setActionTitle(getString(R.string.search_tag, searchContent));
            findViewById(R.id.works_navigation_second).setVisibility(View.GONE);
            searchType = 0;
            if (worksType == 0) {
                showFragment(0);
                searchType = 0;
            }
        } else {
            setActionTitle(getString(R.string.search_result, searchContent));
            // Tabbed mode keeps only the first two of the four navigation buttons and relabels
            // them as illustrations and stories.
            illusRadio = (RadioButton) findViewById(R.id.works_navigation_second_1);
            storyRadio = (RadioButton) findViewById(R.id.works_navigation_second_2);
            findViewById(R.id.works_navigation_second_3).setVisibility(View.GONE);
            findViewById(R.id.works_navigation_second_4).setVisibility(View.GONE);
            illusRadio.setText(getString(R.string.illustration));
            storyRadio.setText(getString(R.string.stories));
            initContent();
            illusRadio.setOnClickListener(this);
            storyRadio.setOnClickListener(this);
        }
    }

    /**
     * Picks the starting tab from the navigation id passed through the search screen.
     * "works_sort_story" opens stories, and anything else, including a missing id, opens
     * illustrations.
     */
    private void initContent() {
        String selectedFirstNavigationId = getIntent().getStringExtra("selectedFirstNavigationId");
        // A null extra becomes "", so the equals calls below cannot throw.
        if (TextUtils.isEmpty(selectedFirstNavigationId)) {
            selectedFirstNavigationId = "";
        }
        if (selectedFirstNavigationId.equals("works_sort_illustration")) {
            illusRadio.setChecked(true);
            showFragment(0);
        } else if (selectedFirstNavigationId.equals("works_sort_story")) {
            storyRadio.setChecked(true);
            showFragment(1);
        } else {
            illusRadio.setChecked(true);
            showFragment(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two radio buttons register this listener, and any other id is ignored.
        switch (v.getId()) {
            case R.id.works_navigation_second_1:
                showFragment(0);
                break;
            case R.id.works_navigation_second_2:
                showFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Each call hides every existing fragment, then shows or adds the requested one in a single
     * transaction, so only one fragment is visible. For example, showFragment(1) after
     * showFragment(0) hides the illustration fragment and adds a new story fragment. A later
     * showFragment(0) shows the kept illustration fragment again. Indices other than 0 and 1
     * behave like 0.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (illusFragment != null) {
                    transaction.show(illusFragment);
                } else {
                    illusFragment = new SearchResultIllusFragment();
                    transaction.add(R.id.works_category_content, illusFragment);
                }
                // These setters run on every switch, even for an existing fragment, so the
                // fragment receives the current search text each time.
                illusFragment.setSearchContent(searchContent);
                illusFragment.setNoDataPrompt(getString(R.string.search_result_nodata));
                illusFragment.setSearchType(searchType);
                break;
            case 1:
                if (storyFragment != null) {
                    transaction.show(storyFragment);
                } else {
                    storyFragment = new SearchResultStoryFragment();
                    transaction.add(R.id.works_category_content, storyFragment);
                }
                // The story fragment is given no search type.
                storyFragment.setSearchContent(searchContent);
                storyFragment.setNoDataPrompt(getString(R.string.search_result_nodata));
                break;
            default:
                if (illusFragment != null) {
                    transaction.show(illusFragment);
                } else {
                    illusFragment = new SearchResultIllusFragment();
                    transaction.add(R.id.works_category_content, illusFragment);
                }
                illusFragment.setSearchContent(searchContent);
                illusFragment.setNoDataPrompt(getString(R.string.search_result_nodata));
                illusFragment.setSearchType(searchType);
                break;
        }
        transaction.commit();
    }


    /**
     * Skips fragments that have not been created yet, so it also works on the first call, before
     * any fragment exists.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (illusFragment != null) {
            transaction.hide(illusFragment);
        }
        if (storyFragment != null) {
            transaction.hide(storyFragment);
        }
    }

    /**
     * Does not call super, so the superclass saves none of its instance state here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
