/*
 * Tap on an image cell: if its progress text reads "0%", action 1007 is sent with the item, and if
 * its upload succeeded, action 1009 is sent. One tap can send both.
 */
package com.zalnoza.module.post.pictures;

import android.view.View;

class StatusClickListener implements View.OnClickListener {
	final PostImageAdapter adapter;
	final PostImageAdapter.ViewHolder holder;

	final int position;

	StatusClickListener(PostImageAdapter adapter, PostImageAdapter.ViewHolder holder,
			int position) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (holder.loadingText.getText().equals("0%")) {
			adapter.callback.onAction(
					1007,
					adapter.pictures.get(position));
		}
		if (!adapter.pictures.get(position).isUploadSuccess()) {

		} else {
			// 点击图片区域
				adapter.callback.onAction(1009,
						adapter.pictures.get(position));
		}
	}
}
