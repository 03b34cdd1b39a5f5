/*
 * Worker-thread step of removing a chosen reply image: it deletes the file, then posts
 * ImageRemoveTask to the main looper, which removes entry position from the shared list and
 * refreshes the adapter.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;

import com.zalnoza.util.FileUtils;

import java.util.List;

class ImageDeleteTask implements Runnable {
    final CommunityEventHandler owner;
    final String filePath;
    final List list;
    final int position;

    ImageDeleteTask(CommunityEventHandler owner, String filePath, List list, int position) {
        this.owner = owner;
        this.filePath = filePath;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(filePath);
        new Handler(this.owner.activity.getMainLooper()).post(new ImageRemoveTask(this));
    }
}
