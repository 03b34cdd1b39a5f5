/*
 * Refresh handler for the community screen that starts a new request and posts state 0, without
 * checking the network first.
 */
package com.zalnoza.module.main.fragment;

import android.os.Message;
import android.view.View;

class CommunityRefreshClickListener implements View.OnClickListener {

    final CommunityFragment communityFragment;

    CommunityRefreshClickListener(CommunityFragment theCommunityFragment) {
        communityFragment = theCommunityFragment;
    }

    @Override
    public void onClick(View v) {
        Message loadingMessage = new Message();
        loadingMessage.what = 0;
        // The request starts before state 0 is queued, the reverse of the network retry order.
        communityFragment.retrieveData();
        communityFragment.stateHandler.sendMessage(loadingMessage);
    }
}
