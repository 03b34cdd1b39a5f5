/*
 * Reports a tap on a reply's avatar as action 10002 with the row position, the same code a tap on
 * the name sends.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

class ReplyAvatarClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final int position;

    ReplyAvatarClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAction(10002, position);
    }
}
