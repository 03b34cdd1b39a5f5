/*
 * Reports a tap on a reply's user name as action 10002 with the row position, the same code as the
 * avatar.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

class ReplyNameClickListener implements View.OnClickListener {
    final CommentReplyAdapter adapter;
    final int position;

    ReplyNameClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAction(10002, position);
    }
}
