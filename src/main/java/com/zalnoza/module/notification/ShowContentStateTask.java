/*
 * Sends message 3 to the activity's pageMessageHandler. NotificationDataCallback runs it on the UI
 * thread when page 1 returns notifications.
 */
package com.zalnoza.module.notification;

import android.os.Message;

class ShowContentStateTask
        implements Runnable
{
    ShowContentStateTask(NotificationDataCallback owner)
    {
        this.owner = owner;
    }

    final NotificationDataCallback owner;

    @Override
    public void run()
    {
        Message localMessage = new Message();
        localMessage.what = 3;
        owner.activity.pageMessageHandler.sendMessage(localMessage);
    }
}
