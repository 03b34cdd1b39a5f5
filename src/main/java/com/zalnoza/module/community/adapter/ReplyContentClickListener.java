/*
 * Sends a tap on a reply's text to the adapter's callback as action 10001, with the bind-time row
 * position.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class ReplyContentClickListener implements View.OnClickListener {

    final ReplyAdapter owner;
    final int position;

    ReplyContentClickListener(final ReplyAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // callback is read with no null check, so setCallback must run before any tap.
        this.owner.callback.onAction(10001, this.position);
    }
};
