/*
 * Handles the two entries of the add-image bottom menu opened by CommunityEventHandler action
 * 1008: 1001 starts PictureListActivity and 1002 calls the activity's photo().
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.util.FileHelper;

class CommunityMenuHandler extends com.zalnoza.module.base.ActionHandler {
    final CommunityEventHandler owner;

    CommunityMenuHandler(CommunityEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int action, Object... data) {
        switch (action) {
            case 1001://相册
                // The album opens only when getExternalStorageRoot returns non-null. "number"
                // carries how many images are already chosen, and "type" is "1".
                if (FileHelper.getExternalStorageRoot(owner.activity) != null) {
                    Intent pic = new Intent(owner.activity, PictureListActivity.class);
                    pic.putExtra("number", owner.activity.replyImageAdapter.getItems().size());
                    pic.putExtra("type", "1");
                    owner.activity.startActivity(pic);
                }
                break;
            case 1002://相机
                owner.activity.photo();
                break;
            default:
                break;
        }
    }
}
