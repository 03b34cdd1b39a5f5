/*
 * Forwards a tap on the trailing add cell to the adapter's callback as action 1008.
 */
package com.zalnoza.module.post.pictures;

import android.view.View;

class AddPictureClickListener implements View.OnClickListener {
	final PostImageAdapter adapter;

	AddPictureClickListener(PostImageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onAction(1008);
	}
}
