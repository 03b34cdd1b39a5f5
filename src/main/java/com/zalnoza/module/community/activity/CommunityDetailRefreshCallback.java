/*
 * Applies a re-fetched topic to the detail activity without scrolling or touching needUpdate. It
 * stores the data, calls prepareDetailsData, and refreshes the capped like badge and the full
 * likes text. A failed request clears detailsLoaded.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class CommunityDetailRefreshCallback implements ResultCallback {

	final CommunityDetailActivity activity;

	CommunityDetailRefreshCallback(CommunityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyData(Object data) {
		applyDetailRefresh((CommunityJsonTO) data);
	}

	@Override
	public void onRequestFailed(Exception e) {
		activity.detailsLoaded = false;
	}

	public void applyDetailRefresh(CommunityJsonTO data) {
		// The new empty object is replaced at once, so communityData ends up as exactly what was
		// received, including null.
		activity.communityData = new CommunityJsonTO();
		activity.communityData = data;
		activity.prepareDetailsData(activity.communityData);
		activity.likeCountText.setText(activity.likeCount > 99999 ? "99999"
				: activity.likeCount + "");
		activity.praiseText.setText(activity.getString(R.string.likesUP, activity.likeCount));
	}
}
