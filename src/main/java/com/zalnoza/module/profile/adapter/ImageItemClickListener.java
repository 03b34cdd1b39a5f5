/*
 * On a tap, saves the file path of the image at the captured position under "spPictureChoosePath"
 * in PrefsStore, then calls the adapter's listener with action 0. The position is fixed at bind
 * time, and the item is looked up again when the click happens.
 */
package com.zalnoza.module.profile.adapter;

import android.view.View;

import com.zalnoza.module.community.to.ImageItem;
import com.zalnoza.util.PrefsStore;

class ImageItemClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    final int position;

    ImageItemClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImageItem entity = adapter.items.get(position);
        String filePath = entity.filePath;
        PrefsStore.put(adapter.activity, "spPictureChoosePath", filePath);
        adapter.listener.onAction(0);
    }
}
