/*
 * Hides the prompt, list and no-data views, shows the loading view and then calls
 * LikesActivity.retrieveData to try the load again with the current page.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final LikesActivity activity;

    RetryClickListener(LikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.promptView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.GONE);
        activity.noDataView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);

        activity.retrieveData();
    }
}
