/*
 * Receives the outcome of one upload that PostImageAdapter.getView started, and moves handling
 * onto the main looper. Success posts UploadResultRunnable with the result cast to String, and
 * failure posts ResetProgressRunnable. Adapter, holder, position and item are fixed when the view
 * is bound.
 */
package com.zalnoza.module.post.pictures;

import android.os.Handler;

import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.usertools.ResultCallback;

class ImageUploadCallback implements ResultCallback {
	final PostImageAdapter adapter;
	final PostImageAdapter.ViewHolder holder;

	final int position;
	final UploadItem item;

	ImageUploadCallback(PostImageAdapter adapter, PostImageAdapter.ViewHolder holder,
			int position, UploadItem item) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.item = item;
	}

	@Override
	public void notifyData(Object result) {
		handleResult((String) result);

	}

	@Override
	public void onRequestFailed(Exception e) {
		Handler handler = new Handler(adapter.context.getMainLooper());
		handler.post(new ResetProgressRunnable(this));
	}

	public void handleResult(String result) {
		Handler handler = new Handler(adapter.context.getMainLooper());
		handler.post(new UploadResultRunnable(this, result));
	}
}
