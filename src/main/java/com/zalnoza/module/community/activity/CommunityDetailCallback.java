/*
 * Applies a newly loaded topic to the detail activity. It sets needUpdate, schedules a scroll to
 * the top, stores the topic, and lets prepareDetailsData fill in the views, then shows the like
 * count. A failed request clears detailsLoaded.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class CommunityDetailCallback implements ResultCallback {
	final CommunityDetailActivity activity;

	CommunityDetailCallback(CommunityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyData(Object data) {
		applyDetail((CommunityJsonTO) data);
	}

	@Override
	public void onRequestFailed(Exception e) {
		activity.detailsLoaded = false;
	}

	public void applyDetail(CommunityJsonTO data) {
		activity.needUpdate = 1;
		// The scroll runs 100 ms later on the list's thread, after the rest of this method has
		// updated the views.
		activity.recyclerView.postDelayed(new ScrollToTopRunnable(this),100);
		activity.communityData = new CommunityJsonTO();
		activity.communityData = data;

		activity.prepareDetailsData(activity.communityData);
		// likeCount is read only after prepareDetailsData has run. The badge is capped, so 123456
		// shows as "99999", while praiseText below gets the uncapped number.
		activity.likeCountText.setText(activity.likeCount > 99999 ? "99999"
				: activity.likeCount + "");
		activity.praiseText.setText(activity.getString(R.string.likesUP, activity.likeCount));
	}
}
