/*
 * Sends a tap on a reply's avatar to the callback as action 10002, the same code a tap on the user
 * name sends.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class ReplyUserClickListener implements View.OnClickListener {

    final ReplyAdapter owner;
    final int position;

    ReplyUserClickListener(final ReplyAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.owner.callback.onAction(10002, this.position);
    }
}
