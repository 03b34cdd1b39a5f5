/*
 * Removes a picture from the post-image grid. On click it cancels the upload task keyed by this
 * position if the item has not finished uploading, then sends action 1003 with the item's file
 * path and position.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.usertools.community.CommunityManager;

class DeleteImageClickListener implements View.OnClickListener {
    final PostImageAdapter adapter;
    final int position;

    DeleteImageClickListener(PostImageAdapter postImageAdapter, int i) {
        this.adapter = postImageAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored only when the list is empty and the position is 0.
        if (this.adapter.items.size() != 0 || this.position != 0) {
            if (!((UploadItem) this.adapter.items.get(this.position)).isUploadSuccess()) {
                CommunityManager.getInstance().cancelUploadTask(Integer.valueOf(this.position));
            }
            String path = ((UploadItem) this.adapter.items.get(this.position)).getFilePath();
            this.adapter.actionHandler.onAction(1003, path, this.position);
        }
    }
}
