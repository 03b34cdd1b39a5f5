/*
 * Hides the emoji, photo and video choosers when a field gains focus, and records in focusedField
 * which field changed focus; CommunityWriteEventHandler reads that value to route emoji input.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

import com.zalnoza.R;

class CommunityWriteFocusListener implements android.view.View.OnFocusChangeListener {
    final CommunityWriteActivity activity;

    CommunityWriteFocusListener(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.emojiChooseView.setVisibility(View.GONE);
            activity.photoChooseView.setVisibility(View.GONE);
            activity.videoChooseView.setVisibility(View.GONE);
        }
        // Defaults to 0, the title; only the content field sets 1. This also runs on focus loss,
        // so the value follows the last field whose focus changed.
        activity.focusedField = 0;
        switch (v.getId()) {
            case R.id.et_bbs_messagetitle:
                activity.focusedField = 0;
                break;
            case R.id.et_bbs_messagecontext:
                activity.focusedField = 1;
                break;
        }
    }
}
