/*
 * Requests a fresh Facebook profile each time the current access token changes; neither the old
 * nor the new token passed in is read.
 */
package com.zalnoza.module.login.fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;

class ProfileRefreshTracker extends AccessTokenTracker {

    final FaceBookImproveFragment fragment;

    ProfileRefreshTracker(FaceBookImproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        Profile.fetchProfileForCurrentAccessToken();
    }
}
