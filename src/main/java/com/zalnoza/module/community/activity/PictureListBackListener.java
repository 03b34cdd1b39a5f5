/*
 * Back button on the picture list: closes the screen through finishActivity without setting a
 * result.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

class PictureListBackListener implements android.view.View.OnClickListener {
    final PictureListActivity activity;

    PictureListBackListener(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
