/*
 * Handles UploadWorker messages on the adapter's looper. Message 1 means one path finished
 * compressing: its source "path2" is removed from ImageCompressor.paths and counter is lowered
 * under the list lock, so the worker's index stays aligned. Action 1001 is then sent with the
 * current file count. Message 2 means the worker is done: new files are appended, the grid is
 * refreshed, action 1005 is sent with the number added, and any pending uploadNotice toast is
 * shown.
 */
package com.zalnoza.module.post.pictures;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalnoza.R;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UploadHandler extends Handler {
	final PostImageAdapter adapter;

	UploadHandler(PostImageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		List<String> paths = null;
		switch (msg.what) {

		case 1:

			paths = FileUtils.listFilePaths();
			Bundle bundle = msg.getData();
			String sourcePath = bundle.getString("path2");
			synchronized (ImageCompressor.paths) {
				ImageCompressor.paths.remove(sourcePath);
				ImageCompressor.counter--;
			}
			adapter.callback.onAction(1001,
					paths.size());

			break;
		case 2:
			paths = FileUtils.listFilePaths();
			List<UploadItem> newList = new ArrayList<UploadItem>();
			List<String> temp = new ArrayList<String>();
			Iterator<UploadItem> iterator = adapter.pictures.iterator();
			while (iterator.hasNext()) {
				UploadItem upload = iterator.next();
				temp.add(upload.getFilePath());
			}
			// Drops paths already in pictures so that existing items keep their state. For
			// example, pictures [a, b] and listed [a, b, c] append only c.
			paths.removeAll(temp);
			newList.addAll(adapter.pictures);
			for (int i = 0; i < paths.size(); i++) {
				UploadItem upload = new UploadItem();
				upload.setFilePath(paths.get(i).toString());
				upload.setLoaded(false);
				upload.setUploadSuccess(false);
				newList.add(upload);
			}
			adapter.setPictures(newList);

			adapter.notifyDataSetChanged();
			adapter.callback.onAction(1005,
					paths.size());
			if (adapter.uploadNotice == 1) {
				ToastUtil.showShortToast(adapter.context,
						R.string.no_upload_gif);
				adapter.uploadNotice = 0;
			}
			if (adapter.uploadNotice == 2) {
				ToastUtil.showShortToast(adapter.context,
						R.string.upload_image_post);
				adapter.uploadNotice = 0;
			}
			break;

		}
		super.handleMessage(msg);
	}
}
