/*
 * Receives a works reply request's result for one page of WorksDetailActivity's pager and moves it
 * to the main thread, where DetailRefreshRunnable applies it with this callback's holder and
 * isRefresh flag. On failure it marks replies as loaded, steps pageNumber back one and stops the
 * list's load-more.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

/**
 * Works like RequestCallbackHolder but posts DetailRefreshRunnable, which leaves load-more running on
 * an empty result.
 */
class ReplyTreeCallback implements ResultCallback {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    final boolean isRefresh;

    ReplyTreeCallback(WorksDetailActivity.WorksPagerAdapter owner, WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder, boolean isRefresh) {
        this.owner = owner;
        this.holder = holder;
        this.isRefresh = isRefresh;
    }

    @Override
    public void notifyData(Object resultObject) {
        postResult((FamesWorkJsonTO) resultObject);
    }

    @Override
    public void onRequestFailed(Exception e) {
        owner.activity.repliesLoaded = true;
        // pageNumber is never lowered below 1; e.g. 3 becomes 2, while 1 stays 1.
        if (owner.activity.pageNumber > 1) {
            owner.activity.pageNumber--;
        }
        holder.replyList.stopLoadMore();
    }


    public void postResult(FamesWorkJsonTO work) {
        Handler handler = new Handler(owner.activity.appContext.getMainLooper());
        handler.post(new DetailRefreshRunnable (this, work));
    }

}
