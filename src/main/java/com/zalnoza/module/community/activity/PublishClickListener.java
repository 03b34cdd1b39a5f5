/*
 * On click, when the link field is not empty, shows a loading dialog that cannot be cancelled,
 * clears the wrong-link message and starts the video lookup with getVideoLink.
 */
package com.zalnoza.module.community.activity;

import android.app.Dialog;
import android.view.View;

import com.zalnoza.R;

class PublishClickListener implements android.view.View.OnClickListener {
    final CommunityWriteActivity activity;

    PublishClickListener(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.linkEdit.getText().toString().equals("")) {
            // The dialog is kept in linkDialog so that VideoLinkCallback can dismiss it on every
            // outcome.
            activity.linkDialog = new Dialog(activity,
                    R.style.dialog);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_loading,
                    null);
            activity.linkDialog.setContentView(dialogView);
            activity.linkDialog.show();
            activity.linkDialog.setCancelable(false);
            activity.wrongLinkText.setText("");
            activity.getVideoLink();
        }
    }
}
