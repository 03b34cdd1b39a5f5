/*
 * Handles the chooser's two options for the writer: action 1001 opens the picture list and action
 * 1002 calls photo() on the writer activity.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.util.FileHelper;

class PictureChooserHandler extends ActionHandler {
    final CommunityWriteEventHandler owner;

    PictureChooserHandler(CommunityWriteEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int action, Object... params) {
        switch (action) {
            case 1001:
                // The list opens only when an external storage root is found; otherwise the click
                // does nothing. It receives the current item count as number, and type "1".
                if (FileHelper.getExternalStorageRoot(owner.activity) != null) {
                    Intent picIntent = new Intent(owner.activity, PictureListActivity.class);
                    picIntent.putExtra("number", owner.activity.photoAdapter.getItems().size());
                    picIntent.putExtra("type", "1");
                    owner.activity.startActivity(picIntent);
                }
                break;
            case 1002:
                owner.activity.photo();
                break;

        }
    }
}
