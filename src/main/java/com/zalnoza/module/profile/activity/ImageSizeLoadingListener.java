/*
 * Resizes an image view once its bitmap has loaded, so the view spans the given width and keeps
 * the bitmap's aspect ratio. The start, failure and cancel callbacks do nothing, so a failed load
 * leaves the view at its earlier size.
 */
package com.zalnoza.module.profile.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageSizeLoadingListener implements ImageLoadingListener {

    final NewReplyActivity activity;
    final int width;

    ImageSizeLoadingListener(NewReplyActivity activity, int width) {
        this.activity = activity;
        this.width = width;
    }


    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Then make sure the bitmap will fit in your space
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The height is the width times the bitmap's height-to-width ratio in integer math, plus
        // one; a 600 px width and a 1200x800 bitmap give 600*800/1200 + 1 = 401.
        int height = width * h / w + 1;
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
