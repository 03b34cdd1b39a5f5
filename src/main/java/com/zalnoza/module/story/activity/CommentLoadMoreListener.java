/*
 * Requests the next page of comment replies when the list asks for more.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;

class CommentLoadMoreListener implements OnLoadMoreListener {
    final CommentDetailActivity activity;

    CommentLoadMoreListener(final CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and CommentReplyCallback steps it back when that
        // page fails or comes back empty.
        activity.page = activity.page + 1;
        activity.getCommentReply(activity.page, false);
    }
}
