/*
 * Shows a Facebook profile picture in an image view: setProfileId cancels any request still in
 * flight, puts back the default avatar, and starts a download whose callback sets the bitmap only
 * if it answers the latest request.
 */
package com.zalnoza.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.zalnoza.R;

/**
 * Shows the Facebook profile picture of a user id. The default avatar stays until the picture
 * arrives, and a newer id cancels the request for the older one.
 */
public class ProfilePictureView extends ImageView {

    private ImageRequest request;

    public ProfilePictureView(Context context) {
        this(context, null);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.avatar);
    }

    public void setProfileId(String profileId) {
        if (request != null) {
            ImageDownloader.cancelRequest(request);
            request = null;
        }
        setImageResource(R.drawable.avatar);
        if (profileId == null || profileId.length() == 0) {
            return;
        }
        // Widths from MATCH_PARENT or WRAP_CONTENT are negative, so those layouts ask for size
        // 100, as does any width below 100.
        int size = Math.max(getLayoutParams() != null ? getLayoutParams().width : 0, 100);
        request = new ImageRequest.Builder(getContext(), ImageRequest.getProfilePictureUri(profileId, size, size))
                .setAllowCachedRedirects(true).setCallerTag(this)
                .setCallback(new ImageRequest.Callback() {
                    @Override
                    public void onCompleted(ImageResponse response) {
                        Bitmap bitmap = response.getBitmap();
                        // A late answer for a cancelled or replaced request no longer equals
                        // request, so it is dropped.
                        if (response.getRequest() == request && response.getError() == null && bitmap != null) {
                            // Cleared so that the next setProfileId does not cancel a request that
                            // has already finished.
                            request = null;
                            setImageBitmap(bitmap);
                        }
                    }
                }).build();
        ImageDownloader.downloadAsync(request);
    }
}
