/*
 * On a long press of a reply's text, opens a cancelable CustomCopyView with that reply's content,
 * reply id and email plus the fixed tag "CUR".
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;

class ReplyLongClickListener implements View.OnLongClickListener {

    final ReplyAdapter owner;
    final int position;

    ReplyLongClickListener(final ReplyAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // Reads replies at the bind-time position, so the list must still hold that index when the
        // press happens.
        CustomCopyView ccv = new CustomCopyView(
                this.owner.context, (this.owner.replies.get(position)).getContent(), (this.owner.replies.get(position)).getReplyId(), (this.owner.replies.get(position)).getEmail(),
                "CUR");
        ccv.show();
        ccv.setCancelable(true);
        // Returning true consumes the long press.
        return true;
    }
};
