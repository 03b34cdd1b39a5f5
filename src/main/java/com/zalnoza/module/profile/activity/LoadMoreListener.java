/*
 * Requests the next page of replies when the list asks for more, passing false as the refresh
 * flag.
 */
package com.zalnoza.module.profile.activity;

import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

    final NewReplyActivity activity;

    LoadMoreListener(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // loading more
        ++activity.replyPageNo;
        // The page number is raised before the request, and ReplyPageCallback lowers it again if
        // that page fails or comes back empty.
        activity.getCommunityReply(activity.replyPageNo, false);
    }
}
