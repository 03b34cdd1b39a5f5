/*
 * Handles taps on a post's more icon by sending action code 1003 and the row position fixed at
 * creation to the adapter's actionListener.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CommunityAdapter2 adapter;
    final int position;

    ActionClickListener(CommunityAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onAction(1003, position);
    }
}
