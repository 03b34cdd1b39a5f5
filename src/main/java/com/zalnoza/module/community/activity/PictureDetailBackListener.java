/*
 * Back button on the picture detail screen. It returns RESULT_CANCELED to the picture list and
 * closes without touching the static path list that the done button fills.
 */
package com.zalnoza.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PictureDetailBackListener implements View.OnClickListener {
    final PictureDetailShowActivity activity;

    PictureDetailBackListener(PictureDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PictureListActivity.class);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finishActivity();
    }
}
