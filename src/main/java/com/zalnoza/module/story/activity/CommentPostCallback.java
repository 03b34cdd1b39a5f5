package com.zalnoza.module.story.activity;

import android.content.Intent;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.util.ToastUtil;

/**
 * Raw callback type, so the result arrives as an Object and is cast.
 */
class CommentPostCallback implements ResultCallback {
    final MyDialogActivity dialogActivity;

    /**
     * Constructor for the callback class
     * @param activity the comment activity
     */
    CommentPostCallback(MyDialogActivity activity){
        this.dialogActivity = activity;
    }

    @Override
    public void notifyData(final Object activity) {
        // The result must be a CommentJsonTO. Its content is not used. It arrives on the
        // request's thread, so the screen is updated on the main thread.
        dialogActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCommentPosted((CommentJsonTO) activity);
            }
        });
    }
    @Override
    public void onRequestFailed(Exception e) {
        dialogActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Button and dialog are restored on both paths.
                dialogActivity.postButton.setClickable(true);
                ToastUtil.showShortToast(dialogActivity, R.string.default_txt);
                dialogActivity.loadingDialog.dismiss();
            }
        });
    }

    public void onCommentPosted(CommentJsonTO data){
        dialogActivity.postButton.setClickable(true);
        dialogActivity.loadingDialog.dismiss();
        Intent intent=new Intent();
        // Result code 2 tells the caller that a comment was posted.
        dialogActivity.setResult(2, intent);
        dialogActivity.finishActivity();
    }
}
