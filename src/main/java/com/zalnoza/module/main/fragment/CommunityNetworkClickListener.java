/*
 * Retry handler for the community screen: with no network it posts state 2 again, otherwise it
 * posts state 0 and starts a new request.
 */
package com.zalnoza.module.main.fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class CommunityNetworkClickListener implements View.OnClickListener {

    final CommunityFragment communityFragment;

    CommunityNetworkClickListener(CommunityFragment theCommunityFragment) {
        communityFragment = theCommunityFragment;
    }

    @Override
    public void onClick(View v) {
        Message loadingMessage = new Message();
        if (!NetworkUtil.isNetworkAvailable(communityFragment.getActivity())) {
            loadingMessage.what = 2;
            communityFragment.stateHandler.sendMessage(loadingMessage);
        } else {
            // State 0 is queued before retrieveData, so the loading state is requested before the
            // result callback can post state 3 or 2.
            loadingMessage.what = 0;
            communityFragment.stateHandler.sendMessage(loadingMessage);
            communityFragment.retrieveData();
        }
    }
}
