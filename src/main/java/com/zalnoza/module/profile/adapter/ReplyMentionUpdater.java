/*
 * On the UI thread, appends the converted reply to the loader's prefix builder and shows the
 * result, e.g. "@name " plus "hi" shows "@name hi"; it is skipped if the row was rebound.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

class ReplyMentionUpdater implements Runnable {
    private final SpannableString content;
    private final ReplyMentionLoader loader;

    ReplyMentionUpdater(ReplyMentionLoader loader, SpannableString content) {
        this.loader = loader;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            if (loader.position == loader.holder.position) {
                loader.builder.append(content);
                loader.holder.replyContent.setText(loader.builder);
            }
        } catch (Exception ignored) {
        }
    }
}
