/*
 * Posted to a row's image view, this sets a cached page bitmap only if the adapter is not
 * destroyed and the row still shows the same position, then marks the URL as loaded in
 * DanmuManager.
 */
package com.zalnoza.module.story.adapter;

import android.graphics.Bitmap;

import com.zalnoza.usertools.community.DanmuManager;

class SetBitmapRunnable implements Runnable {
    final CartoonPictureAdapter adapter;
    final int position;
    final PictureViewHolder holder;
    final Bitmap bitmap;
    final String url;

    SetBitmapRunnable(CartoonPictureAdapter adapter, int position, PictureViewHolder holder, Bitmap bitmap, String url) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        if (adapter.destroyed) {
            return;
        }

        // For example, if the task was posted for position 4 and the row is rebound to 7 before it
        // runs, it does nothing.
        if (position == holder.position) {
            holder.photoView.setImageBitmap(bitmap);
            DanmuManager.getInstance().markLoaded(url);
        }
    }
}
