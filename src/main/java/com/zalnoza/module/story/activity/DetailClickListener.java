/*
 * Handles the share dialog buttons, which both only dismiss it, and the network retry button.
 * Retry hides the content and the prompt, shows the loading view, calls retrieveData again and
 * marks the activity as refreshed so its previous tab returns. If still offline, retrieveData
 * shows the prompt again at once.
 */
package com.zalnoza.module.story.activity;

import android.view.View;

import com.zalnoza.R;

class DetailClickListener implements View.OnClickListener {

    final DetailActivity activity;

    /**
     * Constructor for the button click listener
     * @param activity the detail activity
     */
    DetailClickListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.alertDialogNo:
                activity.shareDialog.dismiss();
                break;
            case R.id.alertDialogYes:
                activity.shareDialog.dismiss();
                break;
            case R.id.default_network_prompt_refresh_btn:
                activity.contentFrame.setVisibility(View.GONE);
                activity.networkPromptView.setVisibility(View.GONE);
                activity.loadingProgress.setVisibility(View.VISIBLE);
                activity.retrieveData();
                activity.refreshed = true;
                break;
        }
    }
}
