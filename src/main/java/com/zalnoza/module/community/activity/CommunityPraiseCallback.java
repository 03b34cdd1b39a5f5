/*
 * When its request succeeds, re-reads the liked topic ids kept by CommunityManager and sets
 * likeState from them. The response payload itself is not read, and failures are ignored.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;

import java.util.List;

class CommunityPraiseCallback implements ResultCallback {

	final CommunityDetailActivity activity;

	CommunityPraiseCallback (CommunityDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void notifyData(Object data) {
		applyPraiseState((CommunityJsonTO) data);
	}

	@Override
	public void onRequestFailed(Exception e) {

	}
	public void applyPraiseState(CommunityJsonTO data) {
		List<String> list = CommunityManager.getInstance()
				.getLikedTopicIds(activity);
		// The match is an exact string match on topicId. Only the liked case changes the icon;
		// when likeState becomes 0, the button keeps whatever image it already had.
		if (list.contains(activity.topicId)) {
			activity.likeState = 1;
			activity.likeButton.setImageResource(R.drawable.praise);
		} else {
			activity.likeState = 0;
		}
	}
}
