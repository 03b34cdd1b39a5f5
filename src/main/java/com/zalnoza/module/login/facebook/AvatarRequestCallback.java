/*
 * Passes the finished profile-picture download to the loader that started it. The loader ignores
 * responses for requests it no longer tracks.
 */
package com.zalnoza.module.login.facebook;

import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

class AvatarRequestCallback implements ImageRequest.Callback {

    final FacebookProfileLoader loader;

    AvatarRequestCallback(FacebookProfileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCompleted(ImageResponse response) {
        loader.onAvatarDownloaded(response);
    }
}
