package com.zalnoza.module.post.pictures;

class UploadResultRunnable implements Runnable {
	final ImageUploadCallback owner;
	final String result;

	UploadResultRunnable(ImageUploadCallback owner, String result) {
		super();
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// Uses the position captured at bind time. An out-of-range index throws, and neither
			// field is recorded.
			owner.adapter.pictures.get(owner.position).setUploadSuccess(true);
			owner.adapter.uploadResults.put(owner.item.getFilePath(),
					result);
		} catch (Exception e) {
		}
	}
}
