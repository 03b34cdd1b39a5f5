/*
 * Receives Universal Image Loader results for a page loaded from disk by PageImageLoader. The
 * listener changes views only while the owner's holder still shows the same position. On success
 * it records the scaled height for the URL. Tiny or 200x200 images are treated as broken.
 * Otherwise it shows the image at the recorded height, or re-lays out the view when there is no
 * size map, and tells DanmuManager the page is loaded.
 */
package com.zalnoza.module.story.helper;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnoza.usertools.community.DanmuManager;
import com.zalnoza.util.ImageLoadHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PageImageLoadingListener extends SimpleImageLoadingListener{
    final PageImageLoader owner;
    final String url;

    PageImageLoadingListener(PageImageLoader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A recycled holder now showing another page is left alone.
        if (owner.position == owner.holder.position) {
            owner.holder.photoView.setVisibility(View.GONE);
            owner.holder.loadingView.setVisibility(View.GONE);
            owner.holder.container.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (owner.position == owner.holder.position) {
            final int width = loadedImage.getWidth();
            final int height = loadedImage.getHeight();
            // The height is stored before the image is checked, so even a rejected image records a
            // size for the URL.
            int scaledHeight = ImageLoadHelper.calcScaledHeight(owner.context, width, height);
            if (owner.sizes != null)
                owner.sizes.put(url, scaledHeight);
            // An image under 10 pixels in area, or exactly 200x200, shows the fallback container
            // instead of the image.
            if (width * height < 10 || width == 200 && height == 200) {
                owner.holder.photoView.setVisibility(View.GONE);
                owner.holder.loadingView.setVisibility(View.GONE);
                owner.holder.container.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                if (owner.sizes != null) {
                    // The view is sized to the scaled height so it matches what earlier downloads
                    // recorded for this URL.
                    view.getLayoutParams().height = scaledHeight;
                } else {
                    // Without a size map, a posted hide-and-show forces the view to lay itself out
                    // again after the image is set.
                    view.post(new ViewBlinkTask(this, view));
                }
                owner.holder.loadingView.setVisibility(View.GONE);
                owner.holder.container.setVisibility(View.GONE);
                DanmuManager.getInstance().markLoaded(url);
            }
        }
    }
}
