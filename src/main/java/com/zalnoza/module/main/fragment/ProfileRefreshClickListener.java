/*
 * Refresh handler for the profile screen that posts state 0 and then calls retrieveData, with no
 * network check; unlike the community refresh, it queues the state before starting the request.
 */
package com.zalnoza.module.main.fragment;

import android.os.Message;
import android.view.View;

class ProfileRefreshClickListener implements View.OnClickListener {

    final ProfileFragment profileFragment;

    ProfileRefreshClickListener(ProfileFragment theProfileFragment) {
        profileFragment = theProfileFragment;
    }

    @Override
    public void onClick(View v) {
        Message loadingMessage = new Message();
        loadingMessage.what = 0;
        profileFragment.stateHandler.sendMessage(loadingMessage);
        profileFragment.retrieveData();
    }
}
