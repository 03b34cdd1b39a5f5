/*
 * Shows story lists under two tabs, recommended (tag "0") and update (tag "1"), with a genre popup
 * that filters them. showFragment hides both children and reuses or rebuilds the chosen one based
 * on change flags kept in PrefsStore. The genre popup and its listener classes share selectedTag,
 * selectedNavigation, tagPopup and tagViews. Unlike the illustration container, the popup lays
 * genres out in rows of four and selects the first genre by default.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.base.TagDeleteListener;
import com.zalnoza.module.main.fragment.fragment.fragment.WorksStoryRecommendedFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.WorksStoryUpdateFragment;
import com.zalnoza.usertools.community.TagsCache;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorksStoryFragment extends BaseFragment  implements  View.OnClickListener, TagDeleteListener {


	TextView tagButton;
	PopupWindow tagPopup;
	private RadioButton firstNavButton;
	private RadioButton secondNavButton;
	private FragmentManager fragmentManager;
	private WorksStoryUpdateFragment updateFragment;
	private WorksStoryRecommendedFragment recommendedFragment;
	private boolean updateTagChanged;
	private boolean recommendedTagChanged;
	String selectedNavigation = "";
	String selectedTag = "";
	List<TextView> tagViews;
	private String navigationTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_works_category, null);

		fragmentManager = getChildFragmentManager();

		firstNavButton = (RadioButton) view.findViewById(R.id.works_navigation_second_1);
		secondNavButton = (RadioButton) view.findViewById(R.id.works_navigation_second_2);
		// The shared layout has three sort buttons, but only two tabs exist here.
		view.findViewById(R.id.works_navigation_second_3).setVisibility(View.GONE);

		tagButton = (TextView) view.findViewById(R.id.works_navigation_second_4);
		tagButton.setText(this.getString(R.string.genres));


		initContent();

		firstNavButton.setOnClickListener(this);
		secondNavButton.setOnClickListener(this);
		tagButton.setOnClickListener(this);

		return view;
	}

	/**
	 * Chooses the first tab: recommended whenever navigationTag is set, otherwise the saved
	 * selection, otherwise recommended. A saved key other than "0" or "1" leaves nothing shown.
	 */
	private void initContent() {
		secondNavigation();

		selectedNavigation = (String) PrefsStore.get(getActivity(), "works_story_second_navigation_selected", "");

		if (!TextUtils.isEmpty(navigationTag)) {
			firstNavButton.setChecked(true);
			showFragment(firstNavButton.getTag());
		} else if (!TextUtils.isEmpty(selectedNavigation)) {
			if (selectedNavigation.equals(firstNavButton.getTag())) {
				firstNavButton.setChecked(true);
				showFragment(firstNavButton.getTag());
			} else if (selectedNavigation.equals(secondNavButton.getTag())) {
				secondNavButton.setChecked(true);
				showFragment(secondNavButton.getTag());
			}
		} else {
			firstNavButton.setChecked(true);
			showFragment(firstNavButton.getTag());
		}
	}

	/**
	 * Tags are the strings "0" and "1"; showFragment, fragmentChecked and StoryDismissListener
	 * compare against these exact values.
	 */
	private void secondNavigation() {
		firstNavButton.setText(getString(R.string.recommended));
		firstNavButton.setTag(0 + "");

		secondNavButton.setText(getString(R.string.update));
		secondNavButton.setTag(1 + "");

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

			case R.id.works_navigation_second_4: {

				// ignore repeated taps within one second
				if (System.currentTimeMillis() - ClickGuard.lastClickTime > 1000L) {
					// This uses the same static timestamp as the illustration tag button, so a tap
					// on either button blocks the other for one second.
					ClickGuard.lastClickTime = System.currentTimeMillis();
					showTagPopupWindow();
				}


			}
			break;

			// Tapping this view in the genre popup closes the popup and fires the dismiss
			// listener.
			case R.id.lin_tag_popwindow_for_linear: {

				if (tagPopup.isShowing())
					tagPopup.dismiss();

			}
			break;


		}
	}

	/**
	 * Follows the same rebuild-or-reuse rule as the illustration container, with two differences:
	 * new children get no MainActivity, and a reused child is shown without being told its data
	 * changed.
	 */
	private void showFragment(Object key) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(transaction);

		selectedNavigation = (String) key;
		PrefsStore.put(getActivity(), "works_story_second_navigation_selected", selectedNavigation);

		updateTagChanged = (boolean) PrefsStore.get(getActivity(), "works_story_update_tag_change", false);
		recommendedTagChanged = (boolean) PrefsStore.get(getActivity(), "works_story_recommended_tag_change", false);

		if ("0".equals(key)) {	//推薦的
			// A change flag set by deleteTag or StoryDismissListener forces a fresh child; the old
			// child is removed in its own transaction first.
			if (recommendedFragment == null || recommendedTagChanged) {
				if (recommendedFragment != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(recommendedFragment);
					ft.commit();
				}
				
				recommendedFragment = new WorksStoryRecommendedFragment();
				recommendedFragment.setTagDeleteListener(this);
				transaction.add(R.id.works_category_content, recommendedFragment);
				PrefsStore.put(getActivity(), "works_story_recommended_tag_change", false);

			} else {
				transaction.show(recommendedFragment);
			}

			currentFragment = recommendedFragment;

		} else if ("1".equals(key)) {	//更新的
			if (updateFragment == null || updateTagChanged) {
				if (updateFragment != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.remove(updateFragment);
					ft.commit();
				}
				updateFragment = new WorksStoryUpdateFragment();
				updateFragment.setTagDeleteListener(this);
				transaction.add(R.id.works_category_content, updateFragment);
				PrefsStore.put(getActivity(), "works_story_update_tag_change", false);

			} else {
				transaction.show(updateFragment);

			}

			currentFragment = updateFragment;
		}

		transaction.commit();
	}

	public void hideFragments(FragmentTransaction transaction) {
		if (updateFragment != null) {
			transaction.hide(updateFragment);
		}
		if (recommendedFragment != null) {
			transaction.hide(recommendedFragment);
		}

	}

	/**
	 * Builds a new genre popup on every open. It lays out rows of four equal-width cells, marks
	 * the stored genre (or else the first one) as selected, and attaches the click and dismiss
	 * listeners.
	 */
	private void showTagPopupWindow() {
		Drawable topDrawable = getResources().getDrawable(R.drawable.ic_shrink);
		tagButton.setCompoundDrawablesWithIntrinsicBounds(null, null, topDrawable, null);

		View tagPopView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_tag_for_linear, null);
		LinearLayout tagsLayout = (LinearLayout) tagPopView.findViewById(R.id.popup_tag_for_linear_content);
		tagPopView.findViewById(R.id.lin_tag_popwindow_for_linear).setOnClickListener(this);
		// The rows container gets this listener too, but its id has no case in onClick, so taps on
		// it do nothing.
		tagsLayout.setOnClickListener(this);


		List<String> tagList = TagsCache.getInstance().getGenreTags(getActivity());
		tagViews = new ArrayList<>();

		// four tags per row
		int rowCount;
		// Row count rounds up: 10 genres give 10 / 4 + 1 = 3 rows, 12 genres give exactly 3, and
		// an empty list gives 0 rows.
		if (tagList.size() % 4 == 0) {
			rowCount = tagList.size() / 4;
		} else {
			rowCount = tagList.size() / 4 + 1;
		}

		int itemIndex = 0;
		for (int i = 0; i < rowCount; i++) {

			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 on every row and cell splits the space evenly, so a partly filled last row
			// keeps the same column widths.
			layoutParams.weight = 1;
			tagsLayout.addView(linearLayout, layoutParams);

			for (int j = 0; j < 4; j++) {
				View popupTagItem = View.inflate(getActivity(), R.layout.popupwindow_tag_item_for_linear, null);
				TextView tagTextView = (TextView) popupTagItem.findViewById(R.id.popupwindow_tag_item_txt_for_linear);

				// Cells past the end are kept but made invisible so they hold their width; with 10
				// genres, cells 10 and 11 are blanks. They are left out of tagViews, so its index
				// still matches tagList.
				if (itemIndex >= tagList.size()) {
					popupTagItem.setVisibility(View.INVISIBLE);
				} else {
					tagViews.add(tagTextView);
				}

				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams1.weight = 1;
				linearLayout.addView(popupTagItem, layoutParams1);

				itemIndex++;
			}

		}

		// Stored genre, captured as the dismiss listener's baseline; it is empty when none was
		// chosen or it was cleared.
		final String genre = (String) PrefsStore.get(getActivity(), "works_story_tag", "");

		if (!TextUtils.isEmpty(genre) && tagList.contains(genre)) {
			for (int i = 0; i < tagList.size(); i++) {
				if (tagList.get(i).equals(genre)) {
					tagViews.get(i).setSelected(true);
					break;
				}
			}
		} else {
			// If there is no stored genre, or the stored one is no longer cached, the first genre
			// is shown as selected, which matches StoryTagClickListener keeping index 0 selected.
			if (tagViews.size() > 0) {
				tagViews.get(0).setSelected(true);
			}
		}

		for (int i = 0; i < tagList.size(); i++) {
			final TextView genreTextView = tagViews.get(i);
			final String tag = tagList.get(i);
			final int index = i;
			genreTextView.setText(StringUtil.capitalize(tag));

			genreTextView.setOnClickListener(new StoryTagClickListener(this, genreTextView, index, tag));
		}


		tagPopup = new PopupWindow(tagPopView, BaseActivity.screenWidth, BaseActivity.screenHeight);

		tagPopup.setFocusable(true);
		tagPopup.setOutsideTouchable(true);
		tagPopup.setTouchable(true);
		tagPopup.setTouchInterceptor(new StoryTouchListener(this));
		tagPopup.setBackgroundDrawable(new ColorDrawable(0));

		tagPopup.setOnDismissListener(new StoryDismissListener(this, genre));

		int[] anchorLocalLocation = new int[2];
		tagButton.getLocationOnScreen(anchorLocalLocation);
		tagPopup.showAsDropDown(tagButton);


	}

	/**
	 * Clears every genre's selected look before another is selected, so only one shows as
	 * selected.
	 */
	final void unSelectedTag(List<TextView> tagViews) {
		for (TextView genre : tagViews) {
			genre.setSelected(false);
		}
	}

	/**
	 * Checks the button whose tag equals selectedNavigation and, when reloadData is true, shows
	 * that tab; with false, only the check mark is restored. Only "0" and "1" match.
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
		}
	}

	@Override
	public void deleteTag(boolean reloadData) {
		// Clears the stored genre, flags both tabs for rebuild, then reloads the current tab. It
		// is reached from children via TagDeleteListener and from a tap on the selected genre.
		PrefsStore.put(getActivity(), "works_story_tag", "");

		PrefsStore.put(getActivity(), "works_story_update_tag_change", true);
		PrefsStore.put(getActivity(), "works_story_recommended_tag_change", true);

		fragmentChecked(selectedNavigation, true);
	}

	/**
	 * Any non-empty value makes initContent open the recommended tab, whatever the value is.
	 */
	public void setNavigationTag(String navigationTag) {
		this.navigationTag = navigationTag;
	}
}
