/*
 * Closes the full-size preview dialog when the zoomable image is tapped, so a single tap on the
 * picture ends the preview.
 */
package com.zalnoza.module.post.activity;

import android.app.Dialog;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

    final PostEventListener listener;
    final Dialog dialog;

    PhotoTapListener(PostEventListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        dialog.dismiss();
    }
}
