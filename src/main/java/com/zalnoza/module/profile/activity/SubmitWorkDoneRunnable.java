/*
 * After an accepted work submission, refreshes the list, clears the reply text and, when imm is
 * set, hides the keyboard and collapses the input. Unlike ResetReplyInputRunnable, it leaves the
 * selected photos and the compressor state untouched.
 */
package com.zalnoza.module.profile.activity;

import android.view.View;

class SubmitWorkDoneRunnable implements Runnable {

    final SubmitWorkCallback parent;

    SubmitWorkDoneRunnable(SubmitWorkCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.onRefresh();
        parent.activity.replyEditText.setText("");
        if (parent.imm != null) {
            parent.imm.hideSoftInputFromWindow(parent.view.getWindowToken(), 0); // 强制隐藏键盘
            parent.activity.editLayout.setVisibility(View.VISIBLE);
            parent.activity.replyTextView.setVisibility(View.VISIBLE);
            parent.activity.replyContainer.setVisibility(View.GONE);
        }
    }
}
