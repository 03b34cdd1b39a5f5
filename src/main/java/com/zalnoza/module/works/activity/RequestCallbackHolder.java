/*
 * Delivers a works reply request's result for one pager page. notifyData posts it to the main
 * looper, where DetailLoadRunnable applies it with this holder and isRefresh. A failure marks
 * replies as loaded, steps pageNumber back one unless it is 1, and stops load-more on the holder's
 * reply list.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class RequestCallbackHolder implements ResultCallback {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    final boolean isRefresh;

    RequestCallbackHolder(WorksDetailActivity.WorksPagerAdapter owner, WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder, boolean isRefresh) {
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
        if (owner.activity.pageNumber > 1) {
            owner.activity.pageNumber--;

        }
        holder.replyList.stopLoadMore();
    }

    public void postResult(FamesWorkJsonTO work) {
        // A new Handler on appContext's main looper is made for each result, so the runnable runs
        // on the UI thread whichever thread delivered the data.
        Handler handler = new Handler(owner.activity.appContext.getMainLooper());
        handler.post(new DetailLoadRunnable(this, work));
    }
}
