/*
 * Stops the notification list's pull-to-refresh indicator. NotificationDataCallback posts it one
 * second after each response, and it does nothing while listView is null.
 */
package com.zalnoza.module.notification;

class DelayedRefreshCompleteTask
        implements Runnable
{
    DelayedRefreshCompleteTask(NotificationDataCallback owner)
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
