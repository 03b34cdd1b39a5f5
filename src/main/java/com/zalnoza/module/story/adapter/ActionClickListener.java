/*
 * Forwards a click to the DetailCommentAdapter's listener as action 2, passing the row position
 * captured at construction.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final DetailCommentAdapter adapter;
    final int position;

    ActionClickListener(DetailCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onAction(2, position);
    }
}
