/*
 * Runs the same reply path as the load callback, for refreshes. It ends the refresh state, sets
 * sortChanging, rolls replyPage back by one when a page fails or comes back empty, and then shows
 * the replies through replySet or holds them in pendingReplyData.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class CommentRefreshCallback implements ResultCallback {

	final CommunityDetailActivity activity;
	final boolean isReply;

	CommentRefreshCallback(CommunityDetailActivity detailActivity, boolean isreply) {
		this.activity = detailActivity;
		this.isReply = isreply;
	}

	@Override
	public void notifyData(Object data) {
		applyComments((CommunityJsonTO)data);
	}

	@Override
	public void onRequestFailed(Exception e) {
		activity.sortChanging = true;
		// The decrement happens before the refreshing check below. For example, a failure while on
		// page 2 makes replyPage 1, which then also clears the refreshing flag.
		if (activity.replyPage > 1) {
			activity.replyPage--;
		}
		activity.recyclerView.onRefreshCompleted();
		if (activity.replyPage == 1) {
			activity.recyclerView.setRefreshing(false);
		}
	}

	public void applyComments(CommunityJsonTO data) {

		activity.recyclerView.onRefreshCompleted();

		// setRefreshing(false) is called only while on the first page; later pages rely on
		// onRefreshCompleted alone.
		if (activity.replyPage == 1) {
			activity.recyclerView.setRefreshing(false);
		}
		activity.sortChanging = true;
		if (data == null || data.getChild() == null
				|| data.getChild().size() == 0) {
			if (activity.replyPage > 1) {
				activity.replyPage--;
			}
		}
		// Keep the replies until the topic details have been loaded
		if (!activity.detailsLoaded) {
			activity.pendingReplyData = data;
		} else {
			activity.replySet(data, isReply);
		}
	}
}
