/*
 * Receives the answer to each submitter-page request from SubmittedhistoryActivity and updates
 * that screen's list and views. A non-empty page is passed to the adapter together with isRefresh.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.HistortyTO;
import com.zalnoza.util.ToastUtil;

class HistoryListCallback implements ResultCallback {

    final SubmittedhistoryActivity activity;
    final boolean isRefresh;

    /**
     * Constructor for the callback class
     * @param activity the submitted history activity
     * @param isRefesh is the view refresh or not
     */
    HistoryListCallback(SubmittedhistoryActivity activity, boolean isRefesh){
        this.activity = activity;
        this.isRefresh = isRefesh;
    }

    @Override
    public void notifyData(Object activity) {
        this.onHistoryLoaded((HistortyTO)activity);
    }

    public void onRequestFailed(Exception errorType) {
        // Undoes the increment made by load-more so the failed page is requested again; for
        // example, page 3 failing sets page back to 2.
        if(activity.page>1){
            activity.page--;
        }
        activity.recyclerView.onRefreshCompleted();
        this.activity.viewGone(false,false,false,true);

    }

    public void onHistoryLoaded(HistortyTO data) {

        activity.recyclerView.onRefreshCompleted();
        activity.setupActionBarRightIcon(false, false, false, true);
        activity.aboutIcon.setOnClickListener(activity.aboutClickListener);
        // Example: an empty page after the first marks the end, so the count is rolled back, a
        // toast says so and the list stays visible. An empty first page shows the no-data view
        // instead.
        if(null!=data&&null!=data.getChild()&&data.getChild().size()!=0){
            activity.viewGone(true,false,false,false);
            activity.adapter.updateData(data.getChild(),isRefresh);
        }else{
            if(activity.page>1){
                activity.page--;
                ToastUtil.showShortToast(activity, R.string.no_more_data);
                this.activity.viewGone(true,false,false,false);
            }else{

                this.activity.viewGone(false,true,false,false);
            }
        }

    }
}
