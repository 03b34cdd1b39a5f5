/*
 * Receives a work's full details from a request and hands them to DetailDataRunnable on the main
 * thread, which writes them into the page. On failure it only clears the activity's isLoadingWork
 * flag.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class DetailDataCallback implements ResultCallback {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final FamesWorkJsonTO work;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;

    DetailDataCallback(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter, FamesWorkJsonTO famesWorkJsonTO, WorksDetailActivity.WorksPagerAdapter.PageViewHolder pageViewHolder) {
        owner = worksPagerAdapter;
        work = famesWorkJsonTO;
        holder = pageViewHolder;
    }

    @Override
    public void notifyData(Object data) {
        // The result is cast to FamesWorkJsonTO. Any other type throws ClassCastException here.
        FamesWorkJsonTO data2 = (FamesWorkJsonTO) data;
        showWork(data2);
    }

    public void showWork(FamesWorkJsonTO data) {
        // The Handler uses the activity's main looper, so DetailDataRunnable touches views on the
        // UI thread.
        Handler handler = new Handler(owner.activity.getMainLooper());
        handler.post(new DetailDataRunnable(this, data));
    }

    @Override
    public void onRequestFailed(Exception exception) {
        // Nothing else is reset and no error is shown.
        owner.activity.isLoadingWork = false;
    }
}
