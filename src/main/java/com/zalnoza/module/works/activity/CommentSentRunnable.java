/*
 * Runs on the main thread after a comment was accepted by the server. It refreshes the replies,
 * clears the input, increments the reply count in the holder and both of its labels, caches the
 * page state, and hides the keyboard.
 */
package com.zalnoza.module.works.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.util.StringUtil;

class CommentSentRunnable implements Runnable {
    final SendCommentCallback parent;

    CommentSentRunnable(SendCommentCallback sendCommentCallback) {
        parent = sendCommentCallback;
    }

    @Override
    public void run() {
        // parent.parent is the SendCommentClickListener. Its owner is the pager adapter and its
        // holder is the page that sent the comment.
        parent.parent.owner.onRefresh();
        parent.parent.holder.replyInput.setText("");
        // The count goes up locally by one instead of being read back from the server. Both labels
        // below show the new value.
        ++parent.parent.holder.totalReplies;
        // Caching after the increment stores the new reply total for this position.
        parent.parent.owner.cachePageState(parent.parent.position);
        parent.parent.holder.replyCountLabel.setText(StringUtil.formatCount(parent.parent.holder.totalReplies));
        parent.parent.holder.repliesText.setText(StringUtil.formatCount(parent.parent.holder.totalReplies));
        InputMethodManager imm = (InputMethodManager) parent.parent.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden and the edit bar brought back only when the input service is
        // available. Otherwise the reply bar stays open.
        if (imm != null) {
            imm.hideSoftInputFromWindow(parent.view.getWindowToken(), 0);
            parent.parent.holder.editBar.setVisibility(View.VISIBLE);
            parent.parent.holder.replyInputBar.setVisibility(View.GONE);
        }
    }
}
