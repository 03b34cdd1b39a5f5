/*
 * Opens the community search screen for the tag given to this listener, passed as the "tags"
 * extra.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

class TagClickListener implements View.OnClickListener {

	final CommunityDetailActivity activity;
	final String tag;

	TagClickListener(CommunityDetailActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CommunitySerchActivity.class);
		intent.putExtra("tags", tag);
		activity.startActivity(intent);

	}

}
