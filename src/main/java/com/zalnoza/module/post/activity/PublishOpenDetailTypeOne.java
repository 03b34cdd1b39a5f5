/*
 * Handles a publish response by opening the detail screen of the new work as work type 1. It makes
 * the submit button clickable again when the response is null, has a status other than "1", or
 * lacks a work id, and it does the same when the request fails. In every path the loading dialog
 * is dismissed.
 */
package com.zalnoza.module.post.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.cache.WorksCache;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class PublishOpenDetailTypeOne implements ResultCallback {

    final LoadingDialog loadingDialog;
    final PostIllustrationActivity activity;

    PublishOpenDetailTypeOne(
            PostIllustrationActivity activity,
            LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void notifyData(Object data) {
        handleResult((FamesWorkJsonTO) data);
    }

    public void handleResult(FamesWorkJsonTO famesWorkJsonTO) {
        // All three conditions must hold; for example, status "0" or a null work id falls to the
        // else branch and the user stays on this screen.
        if (famesWorkJsonTO != null && "1".equals(famesWorkJsonTO.getStatus()) && famesWorkJsonTO.getWorkId() != null) {
            Intent intent = new Intent(activity, WorksDetailActivity.class);
            Bundle bundle = new Bundle();
            // Only the work id is forwarded, wrapped in a fresh object, so the detail screen
            // receives none of the response's other fields.
            FamesWorkJsonTO tempJson = new FamesWorkJsonTO();
            tempJson.setWorkId(famesWorkJsonTO.getWorkId());
            bundle.putSerializable("famesWorkJson", tempJson);
            // The static works cache is cleared before the detail screen is started.
            WorksCache.works = null;
            bundle.putInt("position", 0);
            bundle.putBoolean("isReplyEnter", true);
            bundle.putInt("workType", 1);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Finishing after startActivity takes the posting screen off the back stack, so Back
            // from the detail screen does not return to it.
            activity.finish();
        } else {
            activity.submitButton.setClickable(true);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onRequestFailed(Exception e) {
        activity.submitButton.setClickable(true);
        loadingDialog.dismiss();
    }
}
