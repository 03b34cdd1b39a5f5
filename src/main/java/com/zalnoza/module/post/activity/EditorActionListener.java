/*
 * Editor-action handler for the title field that consumes Enter key events.
 */
package com.zalnoza.module.post.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final PostIllustrationActivity activity;

    EditorActionListener(PostIllustrationActivity topActivity) {
        this.activity = topActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions arrive with a null event and return false, so only a real Enter key event is
        // marked handled.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
};
