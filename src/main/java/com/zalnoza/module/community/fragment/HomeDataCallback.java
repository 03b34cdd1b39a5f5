/*
 * Receives the home request result and posts the work to the fragment's activity UI thread.
 * Success goes through HomeDataApplyRunnable and failure through HomeErrorRunnable.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.HomeJsonTO;

class HomeDataCallback implements ResultCallback {
    final CommunityBaseFragment fragment;

    HomeDataCallback(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        // The cast assumes a HomeJsonTO; any other type throws ClassCastException.
        handleHomeResponse((HomeJsonTO) data);
    }

    public void handleHomeResponse(HomeJsonTO response) {
        final HomeJsonTO homeData = response;

        // getActivity() is null once the fragment is detached, and the response is then dropped.
        android.app.Activity activity = fragment.getActivity();
        if (activity != null) {
            // The runnable gets this callback so it can reach the fragment through
            // parent.fragment.
            activity.runOnUiThread(new HomeDataApplyRunnable(this, homeData));
        }
    }

    @Override
    public void onRequestFailed(Exception exception) {
        android.app.Activity activity = fragment.getActivity();
        // The same detached check applies: with no activity the failure is dropped.
        if (activity != null) {
            activity.runOnUiThread(new HomeErrorRunnable(this));
        }
    }
}
