/*
 * Retry handler for the profile screen: without network it posts state 2, otherwise it posts state
 * 0 and then calls retrieveData.
 */
package com.zalnoza.module.main.fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class ProfileNetworkClickListener implements View.OnClickListener {

    final ProfileFragment profileFragment;

    ProfileNetworkClickListener(ProfileFragment theProfileFragment) {
        profileFragment = theProfileFragment;
    }

    @Override
    public void onClick(View v) {
        Message loadingMessage = new Message();
        if (!NetworkUtil.isNetworkAvailable(profileFragment.getActivity())) {
            loadingMessage.what = 2;
            profileFragment.stateHandler.sendMessage(loadingMessage);
        } else {
            // State 0 is queued first so the loading state comes ahead of any outcome message from
            // the request.
            loadingMessage.what = 0;
            profileFragment.stateHandler.sendMessage(loadingMessage);

            profileFragment.retrieveData();
        }
    }
}
