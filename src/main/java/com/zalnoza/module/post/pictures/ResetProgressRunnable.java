/*
 * On the main thread after a failed upload, restores the holder's placeholder background and "0%"
 * text.
 */
package com.zalnoza.module.post.pictures;

import com.zalnoza.R;

class ResetProgressRunnable implements Runnable {
	final ImageUploadCallback owner;

	ResetProgressRunnable(ImageUploadCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.holder.pictureImage.setBackgroundColor(owner.adapter.context
				.getResources().getColor(R.color.community_img));
		owner.holder.loadingText.setText("0%");

	}
}
