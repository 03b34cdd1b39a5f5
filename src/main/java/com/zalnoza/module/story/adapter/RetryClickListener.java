/*
 * Retry button handler for a failed page in CartoonPagerAdapter. It puts the page back into its
 * loading state and starts a ChapterDownloadTask for the same position.
 */
package com.zalnoza.module.story.adapter;

import android.view.View;

import com.zalnoza.module.story.helper.ChapterDownloadTask;

class RetryClickListener implements View.OnClickListener {
    final CartoonPagerAdapter adapter;
    final PictureViewHolder holder;
    final View view;
    final int position;

    RetryClickListener(CartoonPagerAdapter adapter, PictureViewHolder holder, View view, int position) {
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
        // Hiding and then showing the whole page asks for a fresh layout without the failure
        // panel.
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // When fallbackCacheDir is non-null, it replaces cacheDir as the key passed to the
        // download task.
        String dir = adapter.cacheDir;
        if (adapter.fallbackCacheDir != null) {
            dir = adapter.fallbackCacheDir;
        }
        // Unlike bindPage, this starts the download at once instead of queuing it on the adapter's
        // scheduler, and it passes null as the last argument.
        new ChapterDownloadTask(adapter.activity, holder, position, adapter.localPaths, dir,
                adapter.pageUrls, adapter.imageNameMap, null).startDownload();
    }
}
