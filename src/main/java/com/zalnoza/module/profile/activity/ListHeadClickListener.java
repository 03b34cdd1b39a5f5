/*
 * On click, shows the image layout again, hides the network error view and calls setListViewHead
 * to rebuild the list header.
 */
package com.zalnoza.module.profile.activity;

import android.view.View;

class ListHeadClickListener implements View.OnClickListener {

    final NewReplyActivity activity;

    ListHeadClickListener(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createImageLayout.setVisibility(View.VISIBLE);
        activity.networkErrorView.setVisibility(View.GONE);
        activity.setListViewHead();
    }
}
