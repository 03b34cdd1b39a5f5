/*
 * Receives one page of replies and hands it to ReplyPageResultRunnable on the main looper.
 * isOnRefresh is forwarded unchanged to replySet.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class ReplyPageCallback implements ResultCallback {

    final NewReplyActivity activity;
    final boolean isOnRefresh;

    ReplyPageCallback(NewReplyActivity activity, boolean isOnRefresh) {
        this.activity = activity;
        this.isOnRefresh = isOnRefresh;
    }

    @Override
    public void notifyData(Object result) {
        CommunityJsonTO data = (CommunityJsonTO) result;
        handleReplyPage(data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        // Undoes LoadMoreListener's increment so the next load asks for the same page again; page
        // 1 is never lowered. Unlike the success path, onRefreshCompleted is called here directly
        // rather than posted.
        if (activity.replyPageNo > 1) {
            --activity.replyPageNo;
        }

        activity.recyclerView.onRefreshCompleted();
    }

    public void handleReplyPage(CommunityJsonTO data) {

        Handler mainHandler = new Handler(activity.getMainLooper());

        Runnable myRunnable = new ReplyPageResultRunnable(this, data);

        mainHandler.post(myRunnable);
    }
}
