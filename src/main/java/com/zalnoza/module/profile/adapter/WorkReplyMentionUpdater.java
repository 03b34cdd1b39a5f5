/*
 * On the UI thread, appends the converted reply to the loader's "@name " builder and sets it as
 * the reply text, unless the holder has since been bound to another position.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

class WorkReplyMentionUpdater implements Runnable {
    private final SpannableString content;
    private final WorkReplyMentionLoader loader;

    WorkReplyMentionUpdater(WorkReplyMentionLoader loader, SpannableString content) {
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
