/*
 * Opens the detail screen for the image group tapped in the picture list, passing its images plus
 * the list's number and type, and waits for a result under request code 1001.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.to.ImageGroup;

import java.io.Serializable;

class PictureItemClickHandler extends ActionHandler {
    final PictureListActivity activity;

    PictureItemClickHandler(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int type, Object... params) {
        super.onAction(type, params);
        int position = (Integer) params[0];
        Intent intent = new Intent(activity, PictureDetailShowActivity.class);
        // The images field is cast to Serializable for the extra, so that cast fails at runtime
        // unless the list type is serializable.
        intent.putExtra("imagelist", (Serializable) ((ImageGroup) activity.pictureList
                .get(position)).images);
        intent.putExtra("number", activity.number);
        intent.putExtra("type", activity.type);
        activity.startActivityForResult(intent,
                1001);
    }
}
