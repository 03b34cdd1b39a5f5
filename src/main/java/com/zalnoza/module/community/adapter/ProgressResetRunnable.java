/*
 * Runs on the main thread after a failed upload and returns the cell to the shaded background and
 * "0%" text, the state that UploadingImageClickListener checks.
 */
package com.zalnoza.module.community.adapter;

import com.zalnoza.R;

class ProgressResetRunnable implements Runnable {
    final ImageLoadCallback callback;

    ProgressResetRunnable(ImageLoadCallback imageLoadCallback) {
        this.callback = imageLoadCallback;
    }

    @Override
    public void run() {
        this.callback.holder.pictureView.setBackgroundColor(this.callback.adapter.context.getResources().getColor(R.color.community_img));
        this.callback.holder.progressText.setText("0%");
    }
}
