/*
 * Maps pull-down to a reload from page 1 and pull-up to the next page on NotificationActivity.
 * Both then call retrieveData, which passes the current page to the request.
 */
package com.zalnoza.module.notification;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NotificationRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    NotificationRefreshListener(NotificationActivity activity)
    {
        this.activity = activity;
    }

    final NotificationActivity activity;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.page = 1;
        activity.retrieveData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.page += 1;
        activity.retrieveData();
    }
	
}
