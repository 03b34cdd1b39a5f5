/* Stand-in for the Facebook SDK's ImageRequest: a picture request handled by the stand-in ImageDownloader. Not the real SDK. */
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    private final Uri imageUri;
    private final Callback callback;

    private ImageRequest(Builder builder) {
        this.imageUri = builder.imageUri;
        this.callback = builder.callback;
    }

    /** A stand-in address for the user's picture; ImageDownloader draws it instead of fetching it. */
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return new Uri.Builder().scheme("facebook-standin").authority("picture").appendPath(String.valueOf(userId))
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Callback getCallback() {
        return callback;
    }

    public static class Builder {
        private final Uri imageUri;
        private Callback callback;

        public Builder(Context context, Uri imageUri) {
            this.imageUri = imageUri;
        }

        /** No effect: nothing is fetched, so there are no redirects. */
        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            return this;
        }

        /** No effect in the stand-in. */
        public Builder setCallerTag(Object callerTag) {
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
