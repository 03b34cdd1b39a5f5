/*
 * Retry button handler for a failed page in CartoonPictureAdapter. It resets the page to loading
 * and starts a ChapterDownloadTask, using fallbackCacheDir in place of cacheDir when that is set.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

import com.zalnoza.module.story.helper.ChapterDownloadTask;

class RetryPageClickListener implements View.OnClickListener {
    final CartoonPictureAdapter adapter;
    final PictureViewHolder holder;
    final View view;
    final int position;

    RetryPageClickListener(CartoonPictureAdapter adapter, PictureViewHolder holder, View view, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.photoView.setVisibility(View.GONE);
        holder.photoView.setImageBitmap(null);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        String dir = adapter.cacheDir;
        if (adapter.fallbackCacheDir != null) {
            dir = adapter.fallbackCacheDir;
        }
        // The adapter's imageHeights, the map ImageLoadListener fills with scaled heights, goes in
        // as the last argument.
        new ChapterDownloadTask(adapter.activity, holder, position, adapter.localPaths, dir, adapter.urls, adapter.imageNameMap, adapter.imageHeights).startDownload();
    }
}
