/*
 * Converts a CER notification's reply to emoji text on a background thread and posts
 * WorkReplyMentionUpdater to the UI thread if the holder still shows the captured position. The
 * builder arrives holding the colored "@name " prefix, and this class passes it on unchanged for
 * the updater to extend.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.zalnoza.util.EmojiManager;

class WorkReplyMentionLoader implements Runnable {
    final int position;
    final SpannableStringBuilder builder;
    final NotificationAdapter.NotificationViewHolder holder;
    private final String replyText;
    private final NotificationAdapter adapter;

    WorkReplyMentionLoader(NotificationAdapter adapter, String replyText, int position, NotificationAdapter.NotificationViewHolder holder, SpannableStringBuilder mentionText) {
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
                adapter.activity.runOnUiThread(new WorkReplyMentionUpdater(this, content));
            }
        } catch (Exception ex) {
        }
    }
}
