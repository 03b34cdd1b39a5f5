/*
 * Sends message 1 to pageMessageHandler without any check. NotificationDataCallback runs it when
 * page 1 returns no notifications.
 */
package com.zalnoza.module.notification;

import android.os.Message;

class ShowEmptyStateTask
        implements Runnable
{
    ShowEmptyStateTask(NotificationDataCallback owner)
    {
        this.owner = owner;
    }

    final NotificationDataCallback owner;

    @Override
    public void run()
    {
        Message localMessage = new Message();
        localMessage.what = 1;
        owner.activity.pageMessageHandler.sendMessage(localMessage);
    }
}
