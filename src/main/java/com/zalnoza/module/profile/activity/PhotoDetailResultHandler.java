/*
 * Action handler for PhotoDetailShowActivity's image grid. For any action code, it sets result
 * code 1002 and closes the detail page; PhotoListActivity treats 1002 as a signal to close as
 * well.
 */
package com.zalnoza.module.profile.activity;

import android.content.Intent;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.PictureListActivity;

class PhotoDetailResultHandler extends ActionHandler {

    final PhotoDetailShowActivity activity;

    PhotoDetailResultHandler(PhotoDetailShowActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onAction(int actionCode,Object... obj) {
        Intent intent = new Intent(activity, PictureListActivity.class);
        activity.setResult(1002, intent);
        activity.finishActivity();
    }
}
