/*
 * Handler for the delete icon: an item whose upload has not succeeded first has its WorkUploader
 * task at this position cancelled. The item's file path and position are then sent to the callback
 * as action 1003.
 */
package com.zalnoza.module.post.pictures;

import android.view.View;

import com.zalnoza.usertools.community.WorkUploader;

class PictureClickListener implements View.OnClickListener {
	final PostImageAdapter adapter;

	final int position;

	PictureClickListener(PostImageAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.pictures.size() == 0 && position == 0) {
			return;
		} else {
			if (!adapter.pictures.get(position).isUploadSuccess()) {
				WorkUploader.getInstance().cancelTask(position);
			}
			String path = adapter.pictures.get(position).getFilePath();
			adapter.callback.onAction(1003, path,
					position);
		}
	}
}
