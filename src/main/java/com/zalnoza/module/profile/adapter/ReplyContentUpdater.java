/*
 * Sets the converted reply text on the UI thread, skipping it when the holder has meanwhile been
 * bound to another position.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

class ReplyContentUpdater implements Runnable {
    private final SpannableString content;
    private final ReplyContentLoader loader;

    ReplyContentUpdater(ReplyContentLoader loader, SpannableString content) {
        this.loader = loader;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            if (loader.position == loader.holder.position) {
                loader.holder.replyContent.setText(content);
            }
        } catch (Exception ex) {
        }
    }
}
