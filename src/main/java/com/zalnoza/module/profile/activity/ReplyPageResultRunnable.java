/*
 * Applies one reply page on the main thread: it stops the refresh indicator, handles an empty
 * page, then passes the data to replySet.
 */
package com.zalnoza.module.profile.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.ToastUtil;

class ReplyPageResultRunnable implements Runnable {

    final ReplyPageCallback parent;
    final CommunityJsonTO data;

    ReplyPageResultRunnable(ReplyPageCallback parent, CommunityJsonTO data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void run() {
        parent.activity.recyclerView.onRefreshCompleted();

        // A null, childless or empty page beyond page 1 steps the page number back and shows
        // no_more_data, so an empty page 3 leaves replyPageNo at 2. An empty page 1 gets no
        // message.
        if (data == null || data.getChild() == null || data.getChild().size() == 0) {
            if (parent.activity.replyPageNo > 1) {
                --parent.activity.replyPageNo;
                ToastUtil.showShortToast(parent.activity, R.string.no_more_data);
            }
        }

        // The page is dropped when the header isn't ready, and null data still reaches replySet.
        if (parent.activity.headerReady) {
            parent.activity.replySet(data, parent.isOnRefresh);
        }
    }
}
