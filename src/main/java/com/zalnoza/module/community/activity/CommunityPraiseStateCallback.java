/*
 * Sets the detail activity's like state from CommunityManager's list of liked topic ids, not from
 * the response. It uses 1 plus the filled praise icon when the topic is listed and 0 otherwise,
 * and does nothing on failure.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;

class CommunityPraiseStateCallback implements ResultCallback {
	final CommunityDetailActivity activity;

	CommunityPraiseStateCallback(CommunityDetailActivity activity1) {
		activity = activity1;
	}

	@Override
	public void notifyData(Object data) {
		applyPraiseStatus((CommunityJsonTO) data);
	}

	@Override
	public void onRequestFailed(Exception e) {

	}
	public void applyPraiseStatus(CommunityJsonTO data) {
		List<String> list = CommunityManager.getInstance()
				.getLikedTopicIds(activity);
		// getLikedTopicIds is assumed to return a non-null list, since contains is called on it
		// directly.
		if (list.contains(activity.topicId)) {
			activity.likeState = 1;
			activity.likeButton.setImageResource(R.drawable.praise);
		} else {
			activity.likeState = 0;
		}
	}
}
