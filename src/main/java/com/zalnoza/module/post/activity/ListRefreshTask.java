/*
 * Main-thread half of a picture delete. It drops the picture from the adapter's list and redraws
 * the grid, and it shows the upload prompt again once nothing is left.
 */
package com.zalnoza.module.post.activity;

import android.view.View;

import com.zalnoza.module.community.to.UploadItem;

import java.util.ArrayList;
import java.util.List;

class ListRefreshTask implements Runnable {

	final ThumbnailDeleteTask task;

	ListRefreshTask(ThumbnailDeleteTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.list.remove(task.index);
		// After the removal, the adapter is given a fresh copy of the list rather than the list it
		// returned.
		List<UploadItem> items = new ArrayList<UploadItem>();
		items.addAll(task.list);
		task.listener.activity.adapter.setPictures(items);
		task.listener.activity.adapter.notifyDataSetChanged();
		if ((task.listener.activity.adapter.getPictures().size()) == 0) {
			task.listener.activity.gridView.setVisibility(View.GONE);
			task.listener.activity.uploadImage.setVisibility(View.VISIBLE);
		}
	}
}
