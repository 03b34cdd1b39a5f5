/*
 * Maps the likes list's pull gestures to paging. Pulling down reloads from page 1, and pulling up
 * fetches the next page.
 */
package com.zalnoza.module.works.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LikesRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final LikesActivity activity;

    LikesRefreshListener(LikesActivity likesActivity) {
        activity = likesActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page must be set before retrieveData() runs, because it is read when requesting and when
        // showing the results.
        activity.page = 1;
        activity.retrieveData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, page 2 becomes 3, then the request is made.
        ++activity.page;
        activity.retrieveData();
    }
}
