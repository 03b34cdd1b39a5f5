/*
 * Recycles the photo view's drawable through ImageRecycler when its dialog is dismissed, so the
 * image memory is released together with the dialog. Any exception during the release is
 * swallowed, so dismissal itself never fails.
 */
package com.zalnoza.module.post.activity;

import android.content.DialogInterface;

import com.zalnoza.usertools.sync.ImageRecycler;

import uk.co.senab.photoview.PhotoView;

class PhotoViewReleaseListener implements DialogInterface.OnDismissListener {

    final PostEventListener host;
    final PhotoView photoView;

    PhotoViewReleaseListener(PostEventListener host, PhotoView photoView) {
        this.host = host;
        this.photoView = photoView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            ImageRecycler.recycleDrawable(photoView);
        } catch (Exception ex) {
            // releasing the image is best effort
        }
    }
}
