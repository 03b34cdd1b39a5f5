package com.zalnoza.module.post.pictures;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A picture cell may reuse the view of an add cell that was hidden at the 20-picture limit, so the
 * picture view is shown again as soon as its image starts loading.
 */
class PictureLoadListener extends SimpleImageLoadingListener {
	final PostImageAdapter adapter;
	final PostImageAdapter.ViewHolder holder;

	PictureLoadListener(PostImageAdapter adapter, PostImageAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.pictureView.setVisibility(View.VISIBLE);
	}
}
