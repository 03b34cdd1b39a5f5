/*
 * Load-more listener for the reply list. It advances replyPage, then fetches that page with
 * getCommunityReply when sortMode is 0 or with getCommunityReplyUp otherwise, setting the adapter
 * mode to 0 or 2 to match.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;

class ReplyLoadMoreListener implements OnLoadMoreListener {
    final CommunityDetailActivity activity;

    ReplyLoadMoreListener(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        activity.replyPage++;
        if (activity.sortMode == 0) {
            activity.getCommunityReply(activity.replyPage, false);
            activity.replyListAdapter.setMode(0);// 加载更多数据
        } else {
            activity.getCommunityReplyUp(activity.replyPage, false);
            activity.replyListAdapter.setMode(2);// 加载更多数据
        }
    }
}
