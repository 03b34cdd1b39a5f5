/*
 * Records the scaled display height of each loaded page image in the adapter's imageHeights, and
 * keeps the bitmap in bitmapCache under its URL. An image of exactly 200 by 200 is ignored
 * entirely. One under 10 pixels in area or over 2048 on a side gets a height entry, but its bitmap
 * is recycled.
 */
package com.zalnoza.module.story.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnoza.util.ImageLoadHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final CartoonPictureAdapter adapter;
    final String url;

    ImageLoadListener(CartoonPictureAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        if (width != 200 || height != 200) {
            int calcHeight = ImageLoadHelper.calcScaledHeight(adapter.activity, width, height);
            adapter.imageHeights.put(this.url, Integer.valueOf(calcHeight));
            if ((width * height < 10) || (height > 2048) || (width > 2048)) {
                loadedImage.recycle();
                return;
            }
            // Only the first bitmap for a URL is kept; a later duplicate is recycled.
            if (adapter.bitmapCache.get(this.url) == null) {
                adapter.bitmapCache.put(this.url, loadedImage);
            } else {
                loadedImage.recycle();
            }
        }
    }
}
