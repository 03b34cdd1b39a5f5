/*
 * Runs on the main thread and applies results from UploadWorker to PostImageAdapter. Message 1
 * means one queued file was handled: its original path leaves ImageCompressor's queue and the
 * counter drops, both under the queue lock, and the count from FileUtils.listFilePaths goes out as
 * action 1001. Message 2 means the worker finished: listed paths not yet in items are appended as
 * fresh UploadItems and the grid refreshes. Action 1005 then reports how many were added, and
 * pending size or rule warnings are shown once.
 */
package com.zalnoza.module.community.adapter;

import android.os.Handler;
import android.os.Message;

import com.zalnoza.R;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.ImageCompressor;
import com.zalnoza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class UploadHandler extends Handler {
    final PostImageAdapter adapter;

    UploadHandler(PostImageAdapter postImageAdapter) {
        this.adapter = postImageAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<String> paths0 = FileUtils.listFilePaths();
                synchronized (ImageCompressor.paths) {
                    ImageCompressor.paths.remove(msg.getData().getString("path2"));
                    // Removing the path and lowering counter together keeps counter pointing at
                    // the next unprocessed entry the worker reads.
                    ImageCompressor.counter--;
                }
                this.adapter.actionHandler.onAction(1001, paths0.size());
                break;
            case 2:
                List<String> paths = FileUtils.listFilePaths();
                List<UploadItem> items = new ArrayList();
                List<String> itemPaths = new ArrayList();
                for (UploadItem d : this.adapter.items) {
                    itemPaths.add(d.getFilePath());
                }
                // Example: listed paths a, b, c with items holding b leave a and c to append after
                // the existing items, in listed order.
                paths.removeAll(itemPaths);
                items.addAll(this.adapter.items);
                for (int j = 0; j < paths.size(); j++) {
                    UploadItem upload = new UploadItem();
                    upload.setFilePath(paths.get(j).toString());
                    upload.setLoaded(false);
                    upload.setUploadSuccess(false);
                    items.add(upload);
                }
                this.adapter.setItems(items);
                this.adapter.notifyDataSetChanged();
                this.adapter.actionHandler.onAction(1005, paths.size());
                if (this.adapter.largerWarnShown == 1) {
                    ToastUtil.showShortToast(this.adapter.context, R.string.upload_imagelarger);
                    this.adapter.largerWarnShown = 0;
                }
                if (this.adapter.ruleWarnShown == 1) {
                    ToastUtil.showShortToast(this.adapter.context, R.string.upload_image_rule);
                    this.adapter.ruleWarnShown = 0;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
