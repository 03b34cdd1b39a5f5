/*
 * Sets the converted main content on the UI thread, but only if the holder still shows the
 * loader's position, since the row may have been recycled after the loader posted.
 */
package com.zalnoza.module.profile.adapter;

import android.text.SpannableString;

class OriginalContentUpdater implements Runnable {
    private final SpannableString content;
    private final OriginalContentLoader loader;

    OriginalContentUpdater(OriginalContentLoader loader, SpannableString content) {
        this.loader = loader;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            if (loader.position == loader.holder.position) {
                loader.holder.originalContent.setText(content);
            }
        } catch (Exception ex) {
        }
    }
}
