/*
 * Sets up a bare screen: the action-bar title, hidden right-side icons and the activity_stories
 * layout, with no listeners or data of its own.
 */
package com.zalnoza.module.post.activity;

import android.os.Bundle;

import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;

/**
 * 发表连载漫画
 * */
public class PostStoriesActivity extends TitleBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareActionBar();
	}

	private void prepareActionBar() {
		setActionTitle(R.string.navigation_more_comoicstory_title);
		setupActionBarRightIcon(false, false);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_stories;
	}

}
