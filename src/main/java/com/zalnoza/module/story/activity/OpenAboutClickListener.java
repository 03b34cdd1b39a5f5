/*
 * Opens AboutSubmitActivity when the history screen's information icon is tapped;
 * HistoryListCallback attaches this listener once a page answers.
 */
package com.zalnoza.module.story.activity;

import android.content.Intent;
import android.view.View;

class OpenAboutClickListener implements View.OnClickListener {

    final SubmittedhistoryActivity activity;

    /**
     * The listener for the Information action
     */
    OpenAboutClickListener(SubmittedhistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AboutSubmitActivity.class);
        activity.startActivity(intent);
    }
}
