/*
 * Parses the /me response into a profile and hands it to the loader. A response with no JSON body
 * is reported as a login error with a null result.
 */
package com.zalnoza.module.login.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class ProfileRequestCallback implements GraphRequest.Callback {

    final FacebookProfileLoader loader;

    ProfileRequestCallback(FacebookProfileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.getJSONObject() != null) {

            FacebookProfile facebookProfile = FacebookProfile.parse(graphResponse.getJSONObject().toString());

            loader.handleProfile(facebookProfile);
        } else {
            loader.listener.onLoginError(null);
        }

    }
}
