/*
 * Converts a notification's main content to emoji text on a background thread, then posts
 * OriginalContentUpdater to the UI thread only if the holder still shows the captured position.
 * Any exception during conversion is dropped, and the field cleared by getView stays empty.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.util.EmojiManager;

class OriginalContentLoader implements Runnable {
    final NotificationJsonTO notification;
    final int position;
    final NotificationAdapter.NotificationViewHolder holder;
    private final NotificationAdapter adapter;

    OriginalContentLoader(NotificationAdapter adapter, NotificationJsonTO notification, int position, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.notification = notification;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            final SpannableString content = EmojiManager.getInstance().toEmojiText(adapter.activity, notification.getMainContent());

            // The updater checks again, because the row may be rebound between this post and its
            // run.
            if (position == holder.position) {
                adapter.activity.runOnUiThread(new OriginalContentUpdater(this, content));
            }
        } catch (Exception ex) {
        }
    }
}
