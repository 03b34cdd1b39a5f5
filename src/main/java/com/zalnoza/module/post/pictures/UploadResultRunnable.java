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
			// Looks up the item's current position, since the list may have changed since bind time.
			owner.adapter.uploadResults.put(owner.item.getFilePath(),
					result);
			int index = owner.adapter.pictures.indexOf(owner.item);
			if (index >= 0) {
				owner.adapter.pictures.get(index).setUploadSuccess(true);
			}
		} catch (Exception e) {
		}
	}
}
