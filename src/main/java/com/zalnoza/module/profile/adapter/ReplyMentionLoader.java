/*
 * Converts a CUR notification's reply to emoji text on a background thread and, if the holder
 * still shows the captured position, posts ReplyMentionUpdater to the UI thread. The builder
 * already holds the colored "@name " prefix from NotificationAdapter; only the updater extends it.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.zalnoza.util.EmojiManager;

class ReplyMentionLoader implements Runnable {
    final int position;
    final SpannableStringBuilder builder;
    final NotificationAdapter.NotificationViewHolder holder;
    private final String replyText;
    private final NotificationAdapter adapter;

    ReplyMentionLoader(NotificationAdapter adapter, String replyText, int position, NotificationAdapter.NotificationViewHolder holder, SpannableStringBuilder mentionText) {
        this.adapter = adapter;
        this.replyText = replyText;
        this.position = position;
        this.holder = holder;
        this.builder = mentionText;
    }

    @Override
    public void run() {
        try {
            SpannableString content = EmojiManager.getInstance().toEmojiText(adapter.activity, replyText);

            if (position == holder.position) {
                adapter.activity.runOnUiThread(new ReplyMentionUpdater(this, content));
            }
        } catch (Exception ex) {
        }
    }
}
