package com.zalnoza.module.community.activity;

import android.os.Handler;

import com.zalnoza.util.FileUtils;

import java.util.List;

class WriteImageRemoveTask implements Runnable {
    final CommunityWriteEventHandler handler;
    final String url;
    final List list;
    final int position;

    WriteImageRemoveTask(CommunityWriteEventHandler handler, String url, List list, int position) {
        this.handler = handler;
        this.url = url;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        if (url.contains("http://") || url.contains("https://")) {
            handler.activity.imageUrls.remove(url);
        } else {
            FileUtils.deleteFile(url);
        }
        // Adapter changes must happen on the main thread, so the list update is posted there
        // rather than done here.
        Handler handler = new Handler(this.handler.activity.getMainLooper());
        handler.post(new ListRefreshTask(this));
    }
}
