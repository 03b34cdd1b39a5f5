/*
 * Applies one page of replies to the detail activity. It sets sortChanging, ends the list's
 * refresh state, and steps replyPage back by one on failure or on an empty page, so the next load
 * asks for that page again. Replies that arrive before the topic details are stored in
 * pendingReplyData instead of being shown.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class CommentLoadCallback implements ResultCallback {

	final CommunityDetailActivity activity;
	final boolean isReply;
	CommentLoadCallback(CommunityDetailActivity action, boolean isreply) {
		this.activity = action;
		this.isReply = isreply;
	}

	@Override
	public void notifyData(Object data) {
		applyCommentList((CommunityJsonTO)data);
	}

	@Override
	public void onRequestFailed(Exception e) {
		activity.sortChanging = true;
		// Only pages past the first are rolled back, so replyPage never drops below 1.
		if (activity.replyPage > 1) {
			activity.replyPage--;
		}
		activity.recyclerView.onRefreshCompleted();
		if (activity.replyPage == 1) {
			activity.recyclerView.setRefreshing(false);
		}
	}

	public void applyCommentList(CommunityJsonTO data) {

		activity.sortChanging = true;
		activity.recyclerView.onRefreshCompleted();
		if (activity.replyPage == 1) {
			activity.recyclerView.setRefreshing(false);
		}
		// An empty page rolls the counter back. For example, replyPage 3 with no children becomes
		// 2.
		if (data == null || data.getChild() == null
				|| data.getChild().size() == 0) {
			if (activity.replyPage > 1) {
				activity.replyPage--;
			}
		}
		if (!activity.detailsLoaded) {
			activity.pendingReplyData = data;
		} else {
			// isReply is passed to replySet unchanged.
			activity.replySet(data, isReply);
		}
	}
}
