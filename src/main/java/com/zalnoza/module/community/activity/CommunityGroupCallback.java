/*
 * Completes a post made within a group. On success it stores the post time, resets the shared
 * image-selection state, opens the category list for that group and closes the writer. A failed
 * request only dismisses the loading dialog.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.PrefsStore;

class CommunityGroupCallback implements ResultCallback {
    final CommunityWriteActivity activity;

    CommunityGroupCallback(CommunityWriteActivity activity) {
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
        // The post time starts the 180 s wait that CommunityManager.canPostNow checks.
        PrefsStore.put(activity, "spCommunityPostTime", System.currentTimeMillis());
        // The image lists and counter are static fields, so they are emptied here rather than
        // going away with the activity.
        ImageCompressor.uris.clear();
        ImageCompressor.paths.clear();
        ImageCompressor.counter = 0;
        activity.photoAdapter.recycleAll();
        FileUtils.clearFormatsDir();
        // The new screen is keyed by the group just posted to, with communityGroupBy set to
        // "group".
        Intent intent = new Intent(activity, CategoryCommunityActivity.class);
        intent.putExtra("groupKey", activity.groupKey);
        intent.putExtra("communityGroupBy", "group");
        activity.startActivity(intent);
        activity.loadingDialog.dismiss();
        activity.finish();
    }
}
