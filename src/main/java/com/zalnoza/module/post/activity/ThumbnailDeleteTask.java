/*
 * Worker-thread half of removing a picture: deletes its local file, then posts ListRefreshTask to
 * the main looper, because the adapter and views may only be touched on the main thread.
 */
package com.zalnoza.module.post.activity;

import android.os.Handler;
import com.zalnoza.util.FileUtils;

import java.util.List;

class ThumbnailDeleteTask implements Runnable {
	final PostEventListener listener;
	final String filePath;
	final List list;
	final int index;

	ThumbnailDeleteTask(PostEventListener listener, String filePath, List list, int index) {
		this.listener = listener;
		this.filePath = filePath;
		this.list = list;
		this.index = index;
	}

	@Override
	public void run() {
		FileUtils.deleteFile(filePath);
		Handler mainHandler = new Handler(listener.activity.getMainLooper());
		mainHandler.post(new ListRefreshTask(this));
	}
}
