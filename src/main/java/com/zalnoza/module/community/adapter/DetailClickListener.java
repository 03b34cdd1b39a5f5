/*
 * Handles taps on a post's title by sending action code 1 and the position captured at bind time
 * to the adapter's actionListener.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final CommunityAdapter2 adapter;
    final int position;

    DetailClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(1, position);
    }
}
