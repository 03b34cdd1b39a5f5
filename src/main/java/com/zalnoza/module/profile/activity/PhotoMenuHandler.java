/*
 * Handles the photo menu of the reply screen: action 1001 opens the picture picker and 1002 starts
 * the camera through the activity. Any other action is ignored, and so are the value arguments.
 */
package com.zalnoza.module.profile.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.PictureListActivity;
import com.zalnoza.util.FileHelper;

class PhotoMenuHandler extends ActionHandler {

    final ReplyActionHandler parent;

    PhotoMenuHandler(ReplyActionHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(int action, Object... value) {
        switch (action) {
            case 1001:
                // The picker opens only when an external storage root is available; otherwise this
                // action does nothing.
                if (FileHelper.getExternalStorageRoot(parent.activity) != null) {
                    Intent intent = new Intent(parent.activity,
                            PictureListActivity.class);
                    // "number" carries how many photos the adapter already holds.
                    intent.putExtra("number", parent.activity.photoAdapter.getItems().size());
                    parent.activity.startActivity(intent);

                }
                break;

            case 1002:
                parent.activity.takePhoto();
                break;

            default:
                break;
        }
    }
}
