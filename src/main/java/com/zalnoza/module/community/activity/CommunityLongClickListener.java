/*
 * On a long press, opens a copy dialog for the current topic's title, id and author email, tagged
 * with content type "CU".
 */
package com.zalnoza.module.community.activity;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;

class CommunityLongClickListener implements View.OnLongClickListener {

	final CommunityDetailActivity activity;

	CommunityLongClickListener(CommunityDetailActivity cddas) {
		this.activity = cddas;
	}

	@Override
	public boolean onLongClick(View v) {
		CustomCopyView customCopyView = new CustomCopyView(activity,
				activity.communityData.getTitle(),
				activity.communityData.getTopicId(),
				activity.communityData.getEmail(),
				"CU");
		customCopyView.show();
		customCopyView.setCancelable(true);
		// Returning false leaves the long press unconsumed, so the view's normal click handling
		// can still follow.
		return false;
	}

}
