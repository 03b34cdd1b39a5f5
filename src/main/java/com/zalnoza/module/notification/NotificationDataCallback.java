/*
 * Handles the result of a notification request for NotificationActivity. A non-empty child list
 * shows content on page 1 and is set or appended by UpdateListTask; an empty one steps page back
 * or, on page 1, shows the empty state. A failure shows a toast when rows exist and the network
 * error state otherwise. Adapter and page-state changes go through runOnUiThread, while the page
 * rollback is done directly.
 */
package com.zalnoza.module.notification;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.util.ToastUtil;

import java.util.List;

class NotificationDataCallback implements ResultCallback
{
	
    NotificationDataCallback(NotificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object result)
    {
        NotificationJsonTO response = (NotificationJsonTO) result;
        handleResponse(response);
    }

    final NotificationActivity activity;

    public void handleResponse(NotificationJsonTO response)
    {
        // The refresh indicator is cleared one second later on every response, empty or not.
        activity.listView.postDelayed(new DelayedRefreshCompleteTask(this), 1000L);
        if (response != null && response.getChild() != null && response.getChild().size() != 0)
        {
            if (activity.page == 1) {
                activity.runOnUiThread(new ShowContentStateTask(this));
            }

            List<NotificationJsonTO> notifications = response.getChild();

            if (notifications != null && notifications.size() > 0){
                activity.runOnUiThread(new UpdateListTask(this, notifications));
            } else {
                activity.runOnUiThread(new ShowEmptyIfFirstPageTask(this));
            }
        }
        else if (activity.page > 1)
        {
            // Example: a pull-up took page from 2 to 3 and got nothing, so page returns to 2 and
            // the rows stay.
            activity.page -= 1;
        } else {
            activity.runOnUiThread(new ShowEmptyStateTask(this));
        }
    }

    @Override
    public void onRequestFailed(Exception exception)
    {
        activity.listView.postDelayed(new RefreshCompleteTask(this), 1000L);
        // With rows shown, a failure keeps them and only rolls back a later page; with no rows,
        // the network error state replaces the list.
        if (activity.adapter.getNotifications().size() > 0)
        {
            if (activity.page > 1)
            {
                activity.page -= 1;
            }
            ToastUtil.showToast(activity, activity.getString(R.string.default_network_connection_failed_txt));
        } else{
            activity.runOnUiThread(new ShowNetworkErrorTask(this));
        }
    }

}
