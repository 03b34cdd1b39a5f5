/*
 * Stops the notification list's refresh indicator after a failed request. NotificationDataCallback
 * posts it one second after onRequestFailed, and it skips a null listView.
 */
package com.zalnoza.module.notification;

class RefreshCompleteTask
        implements Runnable
{
    RefreshCompleteTask(NotificationDataCallback owner)
    {
        this.owner = owner;
    }

    final NotificationDataCallback owner;

    @Override
    public void run()
    {
        if (this.owner.activity.listView != null)
        {
            this.owner.activity.listView.onRefreshComplete();
        }
    }
}
