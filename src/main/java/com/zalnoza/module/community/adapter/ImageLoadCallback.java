/*
 * Receives the result of one image upload started by PostImageAdapter.getView and moves it to the
 * main thread. Success posts a ResultPostRunnable carrying the returned string, and failure posts
 * a ProgressResetRunnable; both read the holder, item and adapter kept here.
 */
package com.zalnoza.module.community.adapter;

import android.os.Handler;

import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.usertools.ResultCallback;

class ImageLoadCallback implements ResultCallback {
    final PostImageAdapter.ImageHolder holder;
    final UploadItem picture;
    final PostImageAdapter adapter;
	final int position;

    ImageLoadCallback(PostImageAdapter adapter, PostImageAdapter.ImageHolder holder, int position, UploadItem picture) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.picture = picture;
    }

    @Override
    public void notifyData(Object t) {
        // The result object is cast to String, so a result of any other type throws
        // ClassCastException here.
        postResult((String) t);
    }

    @Override
    public void onRequestFailed(Exception e) {
        new Handler(this.adapter.context.getMainLooper()).post(new ProgressResetRunnable(this));
    }

    public void postResult(String t) {
        new Handler(this.adapter.context.getMainLooper()).post(new ResultPostRunnable(this, t));
    }
}
