/*
 * Records a finished upload on the main thread. It stores the returned string in uploadedPaths
 * under the item's file path and marks the item as uploaded if it is still in the list.
 */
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
        // Looks up the item's current position, since the list may have changed since bind time.
        try {
            this.callback.adapter.uploadedPaths.put(this.callback.picture.getFilePath(), this.path);
            int index = this.callback.adapter.items.indexOf(this.callback.picture);
            // An item deleted before its upload ended is skipped, though its path stays in
            // uploadedPaths.
            if (index >= 0) {
                ((UploadItem) this.callback.adapter.items.get(index)).setUploadSuccess(true);
            }
        } catch (Exception e) {
        }
    }
}
