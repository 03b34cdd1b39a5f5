/*
 * Sends a tap on a reply's user name to the adapter's callback as action 10002, with the bind-time
 * row position.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class ReplyNameClickListener implements View.OnClickListener {

    final ReplyAdapter owner;
    final int position;

    ReplyNameClickListener(final ReplyAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.owner.callback.onAction(10002, this.position);
    }
};
