/*
 * Back-icon listener that closes PhotoListActivity through finishActivity, so the album images are
 * recycled first.
 */
package com.zalnoza.module.profile.activity;

import android.view.View;

class PhotoListBackListener implements View.OnClickListener {
    final PhotoListActivity activity;

    PhotoListBackListener(PhotoListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
