/*
 * Reports a tap on a reply's text as action 10001 with the row position, the same code a tap on
 * the time sends.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

class ReplyContentClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final int position;

    ReplyContentClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAction(10001, position);
    }
}
