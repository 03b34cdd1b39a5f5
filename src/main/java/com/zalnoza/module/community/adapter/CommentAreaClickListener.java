/*
 * Handles taps on a post's comment area by sending action code 1, the same code
 * DetailClickListener sends, with the bound row position to the adapter's actionListener.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class CommentAreaClickListener implements View.OnClickListener {
    final CommunityAdapter2 adapter;
    final int position;

    CommentAreaClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(1, position);
    }
}
