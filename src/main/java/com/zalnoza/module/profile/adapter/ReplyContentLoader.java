/*
 * Converts a CU notification's reply to emoji text on a background thread and posts
 * ReplyContentUpdater to the UI thread if the holder still shows the captured position. An
 * exception during conversion is dropped, leaving the reply field as it was before this bind.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.util.EmojiManager;

class ReplyContentLoader implements Runnable {
    final NotificationJsonTO notification;
    final int position;
    final NotificationAdapter.NotificationViewHolder holder;
    private final NotificationAdapter adapter;

    ReplyContentLoader(NotificationAdapter adapter, NotificationJsonTO notification, int position, NotificationAdapter.NotificationViewHolder holder) {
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
                adapter.activity.runOnUiThread(new ReplyContentUpdater(this, content));
            }
        } catch (Exception ex) {
        }
    }
}
