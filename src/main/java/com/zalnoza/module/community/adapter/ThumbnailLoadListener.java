package com.zalnoza.module.community.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Thumbnail of one picture cell: dimmed while the picture decodes, opaque once it is shown or
 * has failed. The add cell resets the alpha itself, since its view may be a reused picture cell.
 */
class ThumbnailLoadListener implements ImageLoadingListener {
    final PostImageAdapter adapter;
    final PostImageAdapter.ImageHolder holder;

    ThumbnailLoadListener(PostImageAdapter adapter, PostImageAdapter.ImageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.image.setAlpha(0.5f);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.image.setAlpha(1.0f);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.image.setAlpha(1.0f);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        holder.image.setAlpha(1.0f);
    }
}
