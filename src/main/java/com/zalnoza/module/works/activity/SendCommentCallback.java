/*
 * Handles the result of sending a comment. On success it dismisses the loading dialog and posts
 * CommentSentRunnable to update the page. On failure it posts itself to the main thread to dismiss
 * the dialog and show a toast. The loading dialog it dismisses is the one SendCommentClickListener
 * showed before the request.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.ToastUtil;

/**
 * The class is also the Runnable for the failure path, so no separate class is needed for it.
 */
class SendCommentCallback implements ResultCallback, Runnable {
    final SendCommentClickListener parent;
    /**
     * view is the clicked send button. CommentSentRunnable uses its window token to hide the
     * keyboard.
     */
    final View view;

    SendCommentCallback(SendCommentClickListener sendCommentClickListener, View v) {
        parent = sendCommentClickListener;
        view = v;
    }

    @Override
    public void notifyData(Object data) {
        FamesWorkJsonTO result = (FamesWorkJsonTO) data;
        onCommentSent(result);
    }

    @Override
    public void onRequestFailed(Exception exception) {
        // Posting this object runs run() below on the main looper.
        new Handler(parent.owner.activity.appContext.getMainLooper()).post(this);
    }

    /** The failure toast needs the main thread. */
    @Override
    public void run() {
        try {
            // Any exception while dismissing or toasting is swallowed.
            parent.owner.activity.loadingDialog.dismiss();
            ToastUtil.showShortToast(parent.owner.activity.appContext, R.string.default_txt);
        } catch (Exception ignored) {
        }
    }

    public void onCommentSent(FamesWorkJsonTO result) {
        try {
            // The dialog is dismissed for every result, so a null or rejected result only closes
            // the spinner.
            parent.owner.activity.loadingDialog.dismiss();
            // Only status "1" counts as success. A null result or any other status shows nothing
            // further.
            if (result != null && "1".equals(result.getStatus())) {
                Handler handler = new Handler(parent.owner.activity.appContext.getMainLooper());
                handler.post(new CommentSentRunnable(this));
            }
        } catch (Exception ignored) {
        }
    }
}
