/*
 * Converts a CE notification's reply to emoji text on a background thread and posts
 * WorkReplyUpdater to the UI thread if the holder still shows the captured position. A conversion
 * exception is dropped, and the reply field keeps its earlier text.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.util.EmojiManager;

class WorkReplyLoader implements Runnable {
    final NotificationJsonTO notification;
    final int position;
    final NotificationAdapter.NotificationViewHolder holder;
    private final NotificationAdapter adapter;

    WorkReplyLoader(NotificationAdapter adapter, NotificationJsonTO notification, int position, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.notification = notification;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            final SpannableString content = EmojiManager.getInstance().toEmojiText(adapter.activity, notification.getReplyContent());

            if (position == holder.position) {
                adapter.activity.runOnUiThread(new WorkReplyUpdater(this, content));
            }
        } catch (Exception ex) {
        }
    }
}
