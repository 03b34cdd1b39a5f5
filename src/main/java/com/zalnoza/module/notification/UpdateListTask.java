/*
 * Puts a fetched batch into the notification adapter on the UI thread: page 1 replaces the list
 * and later pages append to it. page is read when the task runs, not when it was queued.
 */
package com.zalnoza.module.notification;

import java.util.List;

class UpdateListTask
        implements Runnable
{
    UpdateListTask(NotificationDataCallback owner, List children)
    {
        this.owner = owner;
        this.children = children;
    }

    final NotificationDataCallback owner;
    final List children;

    @Override
    public void run()
    {
        if (this.owner.activity.page > 1) {
            this.owner.activity.adapter.appendNotifications(this.children);
        } else {
            // After the list is replaced, notifyDataSetChanged makes the list view redraw with the
            // new rows.
            this.owner.activity.adapter.setNotifications(this.children);
            this.owner.activity.adapter.notifyDataSetChanged();
        }
    }
}
