/*
 * Click listener that closes the writer's video dialog, the same dialog VideoLinkCallback closes
 * after a valid link.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener {
    final CommunityWriteActivity activity;

    DismissDialogClickListener(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.videoDialog.dismiss();
    }
}
