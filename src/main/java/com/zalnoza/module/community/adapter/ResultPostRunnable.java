package com.zalnoza.module.community.adapter;

import com.zalnoza.module.community.to.UploadItem;

class ResultPostRunnable implements Runnable {
    final ImageLoadCallback callback;
    final String path;

    ResultPostRunnable(ImageLoadCallback imageLoadCallback, String str) {
        this.callback = imageLoadCallback;
        this.path = str;
    }

    @Override
    public void run() {
        // Marks the item at the stored position. If the get throws, the exception is swallowed and
        // uploadedPaths is not updated either.
        try {
            ((UploadItem) this.callback.adapter.items.get(this.callback.position)).setUploadSuccess(true);
            // Keyed by the original local path, not by position.
            this.callback.adapter.uploadedPaths.put(this.callback.picture.getFilePath(), this.path);
        } catch (Exception e) {
        }
    }
}
