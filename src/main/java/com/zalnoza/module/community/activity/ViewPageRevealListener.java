/*
 * Click listener that shows createImageContainer, hides networkPromptLayout and then calls
 * initViewPageLayout on the activity.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

class ViewPageRevealListener implements View.OnClickListener {
    final CommunityDetailActivity activity;

    ViewPageRevealListener(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {//显示ViewPager
        activity.createImageContainer.setVisibility(View.VISIBLE);
        activity.networkPromptLayout.setVisibility(View.GONE);
        activity.initViewPageLayout();
    }
}
