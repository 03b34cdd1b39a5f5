/*
 * Handles the result of a publish request. On success it closes the posting activity and the
 * loading dialog. On failure it makes the submit button clickable again so the user can retry, and
 * it also closes the dialog.
 */
package com.zalnoza.module.post.activity;

import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class PublishFinishCallback implements ResultCallback {

    final LoadingDialog loadingDialog;
    final PostIllustrationActivity activity;

    PublishFinishCallback(PostIllustrationActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object data) {
        // The cast assumes the request delivers a FamesWorkJsonTO; any other non-null type throws
        // ClassCastException here.
        handleResult((FamesWorkJsonTO) data);
    }

    public void handleResult(FamesWorkJsonTO famesWorkJsonTO) {
        activity.finish();
        loadingDialog.dismiss();
    }

    @Override
    public void onRequestFailed(Exception e) {
        // Clickability has to be restored here, or a failed request would leave the user unable to
        // submit again.
        activity.submitButton.setClickable(true);
        loadingDialog.dismiss();
    }
}
