/*
 * Requests the next page of submit history when the list asks for more, raising the shared page
 * counter first and requesting without refresh.
 */
package com.zalnoza.module.story.activity;

import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;

class HistoryLoadMoreListener implements OnLoadMoreListener {

    final SubmittedhistoryActivity activity;


    HistoryLoadMoreListener(SubmittedhistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page ++;
        activity.getHistoryList(activity.page,false);
    }
}
