/*
 * Handles the result of a post from the writer. Success clears the static image lists and counter,
 * recycles the photo adapter, empties the formats directory, then dismisses the loading dialog and
 * finishes; failure only dismisses the dialog.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;

class CommunityWriteCallback implements ResultCallback {
    final CommunityWriteActivity activity;

    CommunityWriteCallback(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        CommunityJsonTO jsonTO = (CommunityJsonTO) data;
        handleSuccess(jsonTO);
    }

    @Override
    public void onRequestFailed(Exception exception) {
        activity.loadingDialog.dismiss();
    }

    public void handleSuccess(CommunityJsonTO results) {
        // Unlike the group callback, no post time is stored and no other screen is opened.
        ImageCompressor.uris.clear();
        ImageCompressor.paths.clear();
        ImageCompressor.counter = 0;
        activity.photoAdapter.recycleAll();
        FileUtils.clearFormatsDir();
        activity.loadingDialog.dismiss();
        activity.finish();
    }
}
