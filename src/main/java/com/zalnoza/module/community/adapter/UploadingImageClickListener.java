/*
 * On a tap of a cell's upload overlay, sends action 1007 with the bound UploadItem, but only while
 * the progress text reads "0%", which is set when an upload starts or fails.
 */
package com.zalnoza.module.community.adapter;

import android.view.View;

class UploadingImageClickListener implements View.OnClickListener {
    final PostImageAdapter adapter;
    final PostImageAdapter.ImageHolder holder;
    final int position;

    UploadingImageClickListener(PostImageAdapter postImageAdapter, PostImageAdapter.ImageHolder imageHolder, int i) {
        this.adapter = postImageAdapter;
        this.holder = imageHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.progressText.getText().equals("0%")) {
            this.adapter.actionHandler.onAction(1007, this.adapter.items.get(this.position));
        }
    }
}
