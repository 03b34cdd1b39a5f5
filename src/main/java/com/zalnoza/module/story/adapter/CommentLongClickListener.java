/*
 * Long-press handler for a reply row that opens a CustomCopyView built from the reply at the
 * stored position in the adapter's list.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

import com.zalnoza.custom.CustomCopyView;
import com.zalnoza.usertools.common.to.CommentJsonTO;

class CommentLongClickListener implements View.OnLongClickListener {
    final CommentReplyAdapter adapter;
    final int position;

    CommentLongClickListener(CommentReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Passes the reply text, the comment detail id as a string and the author's email. The
        // list is read at press time, so the position must still be a valid index.
        CustomCopyView customCopyView = new CustomCopyView(this.adapter.context,
                adapter.comments.get(position).getReplyDetail(),
                adapter.comments.get(position).getCommentDetailId()  + "", adapter.comments.get(position).getEmail(), "CER");
        customCopyView.show();
        customCopyView.setCancelable(true);
        // Returning true consumes the long press.
        return true;
    }
}
