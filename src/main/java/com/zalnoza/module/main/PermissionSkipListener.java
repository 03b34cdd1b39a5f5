/*
 * Cancel-button listener that stores the asked-once permission flag as true, so MainActivity skips
 * the permission dialog on later creations.
 */
package com.zalnoza.module.main;

import android.content.DialogInterface;

import com.zalnoza.util.PrefsStore;

class PermissionSkipListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    PermissionSkipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsStore.put(activity, "SP_PERMISSION_CHECK", Boolean.valueOf(true));
    }
}
