/*
 * Sends message 1 to pageMessageHandler, but only if page is still 1 when the task runs on the UI
 * thread. On later pages it does nothing.
 */
package com.zalnoza.module.notification;

import android.os.Message;

class ShowEmptyIfFirstPageTask
        implements Runnable
{
    ShowEmptyIfFirstPageTask(NotificationDataCallback owner)
    {
        this.owner = owner;
    }

    final NotificationDataCallback owner;

    @Override
    public void run()
    {
        if (owner.activity.page == 1)
        {
            Message localMessage = new Message();
            localMessage.what = 1;
            owner.activity.pageMessageHandler.sendMessage(localMessage);
        }
    }
}
