/*
 * Forwards a click to the HistoryAdapter's listener as action 1, passing the row position captured
 * when the row was bound.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;

    ContentClickListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAction(1, position);
    }
}
