/*
 * Sends message 2 to pageMessageHandler. NotificationDataCallback runs it when a request fails and
 * the adapter holds no notifications.
 */
package com.zalnoza.module.notification;

import android.os.Message;

class ShowNetworkErrorTask
        implements Runnable
{
    ShowNetworkErrorTask(NotificationDataCallback owner)
    {
        this.owner = owner;
    }

    final NotificationDataCallback owner;

    @Override
    public void run()
    {
        Message localMessage = new Message();
        localMessage.what = 2;
        owner.activity.pageMessageHandler.sendMessage(localMessage);
    }
}
