/*
 * Confirm-button listener for the permission dialog that copies the raw list into a string array
 * and requests those permissions with request code 3. MainActivity.onRequestPermissionsResult
 * stores the asked-once flag for that code, so the dialog is not shown again.
 */
package com.zalnoza.module.main;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.List;

class PermissionGrantListener implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;
    final List permissions;

    PermissionGrantListener(MainActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        ActivityCompat.requestPermissions(activity, permissionArray, 3);
    }
}
