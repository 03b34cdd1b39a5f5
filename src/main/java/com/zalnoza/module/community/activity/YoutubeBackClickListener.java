/*
 * Back button on the video web view: returns result code 1002 with an intent naming
 * YoutubeVideoActivity, then finishes.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

class YoutubeBackClickListener implements android.view.View.OnClickListener {
    final YoutubeWebViewActivity activity;

    YoutubeBackClickListener(YoutubeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, YoutubeVideoActivity.class);
        activity.setResult(1002, intent);
        activity.finish();
    }
}
