/*
 * Switches the detail screen to its network prompt: progress and content are hidden and the prompt
 * shown, the reverse of what BookCoverLoadRunnable sets after a load.
 */
package com.zalnoza.module.story.activity;

import android.view.View;

class ToggleViewsRunnable implements Runnable {

    final DetailActivity activity;

    ToggleViewsRunnable(final DetailActivity activity) {
        this.activity = activity;
    }

	@Override
    public void run() {
        activity.loadingProgress.setVisibility(View.GONE);
        activity.contentFrame.setVisibility(View.GONE);
        activity.networkPromptView.setVisibility(View.VISIBLE);
    }
}
