/*
 * Shows illustration lists under three sort tabs (popular, newest, ranking), with a tag popup that
 * filters them. Radio taps go to showFragment, which hides every child, shows or rebuilds the
 * chosen one and records it as currentFragment. The popup and its three listener classes share the
 * package-level fields tagButton, tagPopup, selectedTag, selectedNavigation and tagViews. The
 * selected tab, the selected tag and one change flag per tab are kept in PrefsStore. A set flag
 * makes the next visit to that tab build a fresh child. setMainActivity and setNavigationTag must
 * be called before onCreateView to take effect.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomLayout;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.base.TagDeleteListener;
import com.zalnoza.module.main.fragment.fragment.fragment.WorksIllustrationNewestFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.WorksIllustrationPopularFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.WorksIllustrationRankingFragment;
import com.zalnoza.module.to.NavigationItem;
import com.zalnoza.usertools.community.TagsCache;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorksIllustrationFragment extends BaseFragment implements View.OnClickListener, TagDeleteListener {




	private RadioButton firstNavButton;
	private RadioButton secondNavButton;
	private RadioButton thirdNavButton;
	private FragmentManager fragmentManager;
	private List<String> sortKeys;
	private WorksIllustrationPopularFragment popularFragment;
	private WorksIllustrationNewestFragment newestFragment;
	private WorksIllustrationRankingFragment rankingFragment;
	private boolean popularTagChanged;
	private boolean newestTagChanged;
	private boolean rankingTagChanged;
	private String navigationTag;
	TextView tagButton;
	PopupWindow tagPopup;
	/**
	 * Key of the shown tab, one of the works_sort_* tags; fragmentChecked and the dismiss listener
	 * use it to check the matching radio button again.
	 */
	String selectedNavigation = "";
	/**
	 * Tag picked in the popup, or empty when cleared; the dismiss listener compares it with the
	 * stored tag to detect a change.
	 */
	String selectedTag = "";
	/**
	 * Text views of the open popup in tag-list order, so index i matches the i-th cached tag.
	 */
	List<TextView> tagViews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_works_category, null);

		fragmentManager = getChildFragmentManager();

		firstNavButton = (RadioButton) view.findViewById(R.id.works_navigation_second_1);
		secondNavButton = (RadioButton) view.findViewById(R.id.works_navigation_second_2);
		thirdNavButton = (RadioButton) view.findViewById(R.id.works_navigation_second_3);
		
		tagButton = (TextView) view.findViewById(R.id.works_navigation_second_4);
		tagButton.setText(this.getString(R.string.tags));

		sortKeys = PrefsStore.getList(getActivity(), "works_sort_sort", new ArrayList<String>());



		// Must run after the buttons are found, because it gives them their tags and checks one of
		// them.
		initContent();

		firstNavButton.setOnClickListener(this);
		secondNavButton.setOnClickListener(this);
		thirdNavButton.setOnClickListener(this);
		tagButton.setOnClickListener(this);

		return view;
	}

	/**
	 * Picks the first tab to show: navigationTag if set, otherwise the saved selection, otherwise
	 * the first button. A non-empty key that matches no button leaves nothing checked and no child
	 * shown.
	 */
	private void initContent() {
		secondNavigation();
		selectedNavigation = (String) PrefsStore.get(getActivity(), "works_illus_second_navigation_selected", "");
		
		if (!TextUtils.isEmpty(navigationTag)) {
			if (navigationTag.equals(firstNavButton.getTag())) {
				firstNavButton.setChecked(true);
				showFragment(firstNavButton.getTag());
			} else if (navigationTag.equals(secondNavButton.getTag())) {
				secondNavButton.setChecked(true);
				showFragment(secondNavButton.getTag());
			} else if (navigationTag.equals(thirdNavButton.getTag())) {
				thirdNavButton.setChecked(true);
				showFragment(thirdNavButton.getTag());
			}
		} else if (!TextUtils.isEmpty(selectedNavigation)) {
			if (selectedNavigation.equals(firstNavButton.getTag())) {
				firstNavButton.setChecked(true);
				showFragment(firstNavButton.getTag());
			} else if (selectedNavigation.equals(secondNavButton.getTag())) {
				secondNavButton.setChecked(true);
				showFragment(secondNavButton.getTag());
			} else if (selectedNavigation.equals(thirdNavButton.getTag())) {
				thirdNavButton.setChecked(true);
				showFragment(thirdNavButton.getTag());
			}
		} else {
			firstNavButton.setChecked(true);
			showFragment(firstNavButton.getTag());
		}
	}

	/**
	 * Gives the radio buttons their labels and the sort keys used as their tags; showFragment,
	 * initContent and fragmentChecked all compare against these keys, so the keys must stay in
	 * step.
	 */
	private void secondNavigation() {
		List<NavigationItem> navigationItems = new ArrayList<>();

		navigationItems.add(new NavigationItem(getString(R.string.popular), "works_sort_popular"));
		navigationItems.add(new NavigationItem(getString(R.string.newest), "works_sort_newest"));
		navigationItems.add(new NavigationItem(getString(R.string.ranking), "works_sort_ranking"));

		firstNavButton.setText(navigationItems.get(0).getText());
		firstNavButton.setTag(navigationItems.get(0).getTag());

		secondNavButton.setText(navigationItems.get(1).getText());
		secondNavButton.setTag(navigationItems.get(1).getTag());

		thirdNavButton.setText(navigationItems.get(2).getText());
		thirdNavButton.setTag(navigationItems.get(2).getTag());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.works_navigation_second_1: {

				showFragment(firstNavButton.getTag());

			}
			break;

			case R.id.works_navigation_second_2: {
				showFragment(secondNavButton.getTag());

			}
			break;

			case R.id.works_navigation_second_3: {
				showFragment(thirdNavButton.getTag());

			}
			break;

			case R.id.works_navigation_second_4: {

				// ignore repeated taps within one second
				if (System.currentTimeMillis() - ClickGuard.lastClickTime > 1000L) {
					// ClickGuard.lastClickTime is static and also used by WorksStoryFragment's tag
					// button; for example, a tap at 5400 ms after one at 5000 ms is dropped.
					ClickGuard.lastClickTime = System.currentTimeMillis();
					showTagPopupWindow();
				}

			}
			break;

			// Tapping lin_tag_popwindow in the popup layout closes the popup, which fires the
			// dismiss listener.
			case R.id.lin_tag_popwindow: {

				if (tagPopup.isShowing())
					tagPopup.dismiss();

			}
			break;


		}
	}

	/**
	 * Switches the visible child to the tab for key within one transaction. All existing children
	 * are hidden first. The chosen child is then either reused and told its data changed, or
	 * rebuilt if it was never created or its change flag is set. An unknown key leaves every child
	 * hidden and currentFragment unchanged.
	 */
	private void showFragment(Object key) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(transaction);

		selectedNavigation = (String) key;
		PrefsStore.put(getActivity(), "works_illus_second_navigation_selected", selectedNavigation);

		// Flags may have been set by deleteTag or the dismiss listener since the last call, so
		// they are read fresh each time.
		popularTagChanged = (boolean) PrefsStore.get(getActivity(), "works_illus_popuplar_tag_change", false);
		newestTagChanged = (boolean) PrefsStore.get(getActivity(), "works_illus_newest_tag_change", false);
		rankingTagChanged = (boolean) PrefsStore.get(getActivity(), "works_illus_ranking_tag_change", false);
		
		if ("works_sort_popular".equals(key)) {
			if (popularFragment == null || popularTagChanged) {
				// The stale child is removed in its own transaction, committed before the main
				// transaction adds the new child.
				if (popularFragment != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(popularFragment);
					ft.commit();
				}
				
				popularFragment = new WorksIllustrationPopularFragment();
				popularFragment.setMainActivity(mainActivity);
				popularFragment.setTagDeleteListener(this);
				transaction.add(R.id.works_category_content, popularFragment);

				PrefsStore.put(getActivity(), "works_illus_popuplar_tag_change", false);

			} else {
				transaction.show(popularFragment);
				popularFragment.notifyDataSetChanged();
			}

			// Recorded so BaseFragment's refresh and notifyDataChange reach the visible child.
			currentFragment = popularFragment;

		} else if ("works_sort_newest".equals(key)) {
			if (newestFragment == null || newestTagChanged) {
				if (newestFragment != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(newestFragment);
					ft.commit();
				}
				
				newestFragment = new WorksIllustrationNewestFragment();
				newestFragment.setMainActivity(mainActivity);
				newestFragment.setTagDeleteListener(this);
				transaction.add(R.id.works_category_content, newestFragment);

				PrefsStore.put(getActivity(), "works_illus_newest_tag_change", false);

			} else {
				transaction.show(newestFragment);
				newestFragment.notifyDataSetChanged();
			}

			currentFragment = newestFragment;

		} else if ("works_sort_ranking".equals(key)) {
			if (rankingFragment == null ||rankingTagChanged) {
				if (rankingFragment != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(rankingFragment);
					ft.commit();
				}
				
				rankingFragment = new WorksIllustrationRankingFragment();
				rankingFragment.setMainActivity(mainActivity);
				rankingFragment.setTagDeleteListener(this);
				transaction.add(R.id.works_category_content, rankingFragment);

				PrefsStore.put(getActivity(), "works_illus_ranking_tag_change", false);

			} else {
				transaction.show(rankingFragment);
				rankingFragment.notifyDataSetChanged();
			}

			currentFragment = rankingFragment;

		}

		transaction.commit();
	}

	public void hideFragments(FragmentTransaction transaction) {
		if (popularFragment != null) {
			transaction.hide(popularFragment);
		}
		if (newestFragment != null) {
			transaction.hide(newestFragment);
		}
		if (rankingFragment != null) {
			transaction.hide(rankingFragment);
		}

	}

	/**
	 * Builds a fresh popup on every open from the cached illustration tags. It marks the stored
	 * tag as selected, attaches the click and dismiss listeners, then drops the popup below the
	 * tag button.
	 */
	private void showTagPopupWindow() {
		Drawable topDrawable = getResources().getDrawable(R.drawable.ic_shrink);
		// The arrow switches to the shrink icon while the popup is open; the dismiss listener puts
		// the expand icon back.
		tagButton.setCompoundDrawablesWithIntrinsicBounds(null, null, topDrawable, null);

		View tagPopView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_tag, null);
		CustomLayout tagsLayout = (CustomLayout) tagPopView.findViewById(R.id.popup_tag_content);
		tagPopView.findViewById(R.id.lin_tag_popwindow).setOnClickListener(this);
		// The content view gets the same listener, but its id has no case in onClick, so taps on
		// it do nothing.
		tagPopView.findViewById(R.id.lin_tag_popwindow_content).setOnClickListener(this);


		List<String> tagList = TagsCache.getInstance().getIlluTags(getActivity());
		tagViews = new ArrayList<>();

		for (int i = 0; i < tagList.size(); i++) {
			View popupTagItem = View.inflate(getActivity(), R.layout.popupwindow_tag_item, null);
			TextView tagTextView = (TextView) popupTagItem.findViewById(R.id.popupwindow_tag_item_txt);
			tagViews.add(tagTextView);
			tagsLayout.addView(popupTagItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Stored tag from the last selection, handed to the dismiss listener as the baseline for
		// detecting a change.
		final String spTag = (String)PrefsStore.get(getActivity(), "works_illus_tag", "");

		// Only a stored tag still present in the cache is preselected; otherwise nothing starts
		// selected. If the cache holds duplicate tags, the first match wins.
		if (!TextUtils.isEmpty(spTag) && tagList.contains(spTag)) {
			for (int i = 0; i < tagList.size(); i++) {
				if (tagList.get(i).equals(spTag)) {
					tagViews.get(i).setSelected(true);
					break;
				}
			}

		}

		for (int i = 0; i < tagList.size(); i++) {
			final TextView genreTextView = tagViews.get(i);
			final String tag = tagList.get(i);
			genreTextView.setText(StringUtil.capitalize(tag));

			genreTextView.setOnClickListener(new IllustrationTagClickListener(this, genreTextView, tag));
		}


		tagPopup = new PopupWindow(tagPopView, BaseActivity.screenWidth, BaseActivity.screenHeight);

		// Focusable and outside-touchable, so the popup takes input and touches outside it can
		// close it; the transparent background draws nothing over the screen.
		tagPopup.setFocusable(true);
		tagPopup.setOutsideTouchable(true);
		tagPopup.setTouchable(true);
		tagPopup.setTouchInterceptor(new IllustrationTouchListener(this));
		tagPopup.setBackgroundDrawable(new ColorDrawable(0));

		tagPopup.setOnDismissListener(new IllustrationDismissListener(this, spTag));

		int[] anchorLocalLocation = new int[2];
		tagButton.getLocationOnScreen(anchorLocalLocation);
		tagPopup.showAsDropDown(tagButton);


	}

	/**
	 * Clears the selected look on every tag view; it is called before a new tag is selected so
	 * that at most one appears selected.
	 */
	final void unSelectedTag(List<TextView> tagViews) {
		for (TextView genre : tagViews) {
			genre.setSelected(false);
		}
	}

	/**
	 * Checks the radio button whose tag equals selectedNavigation and, when reloadData is true,
	 * also shows that tab through showFragment. With false, only the check mark is restored, as
	 * the dismiss listener does when the tag is unchanged. A key that matches no button does
	 * nothing.
	 */
	final void fragmentChecked(String selectedNavigation, boolean reloadData) {
		if (selectedNavigation.equals(firstNavButton.getTag())) {
			firstNavButton.setChecked(true);
			if (reloadData) {

				showFragment(firstNavButton.getTag());
			}
		} else if (selectedNavigation.equals(secondNavButton.getTag())) {
			secondNavButton.setChecked(true);
			if (reloadData) {
				showFragment(secondNavButton.getTag());
			}
		} else if (selectedNavigation.equals(thirdNavButton.getTag())) {
			thirdNavButton.setChecked(true);
			if (reloadData) {
				showFragment(thirdNavButton.getTag());
			}
		}
	}

	@Override
	public void deleteTag(boolean reloadData) {
		// Reached from children through TagDeleteListener and from a tap on the selected tag. It
		// clears the stored tag and flags all three tabs to rebuild on their next visit, then
		// reloads the current tab immediately.
		PrefsStore.put(getActivity(), "works_illus_tag", "");

		PrefsStore.put(getActivity(), "works_illus_popuplar_tag_change", true);
		PrefsStore.put(getActivity(), "works_illus_newest_tag_change", true);
		PrefsStore.put(getActivity(), "works_illus_ranking_tag_change", true);


		fragmentChecked(selectedNavigation, true);
	}

	public void setNavigationTag(String navigationTag) {
		this.navigationTag = navigationTag;
	}
}
