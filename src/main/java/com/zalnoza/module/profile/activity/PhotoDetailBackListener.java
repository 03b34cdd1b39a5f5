/*
 * Back-icon listener for PhotoDetailShowActivity. It sets RESULT_CANCELED with an intent aimed at
 * PictureListActivity, then closes through finishActivity so the grid's images are released first.
 */
package com.zalnoza.module.profile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnoza.module.community.activity.PictureListActivity;

class PhotoDetailBackListener implements View.OnClickListener {

    final PhotoDetailShowActivity activity;

    PhotoDetailBackListener(PhotoDetailShowActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent(activity, PictureListActivity.class);
        activity.setResult(Activity.RESULT_CANCELED, in);
        activity.finishActivity();
    }
}
