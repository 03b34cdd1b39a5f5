package com.zalnoza.module.community.adapter;

import android.os.Bundle;
import android.os.Message;

import com.zalnoza.util.ImageCompressor;

import java.io.IOException;

/**
 * Background loop that processes ImageCompressor.paths one by one and reports each step to
 * UploadHandler.
 */
class UploadWorker implements Runnable {
    final PostImageAdapter adapter;

    UploadWorker(PostImageAdapter postImageAdapter) {
        this.adapter = postImageAdapter;
    }

    @Override
    public void run() {
        while (this.adapter.running) {
            // Work remains while counter is below the queue size. An empty queue sends message 2
            // at once and ends the thread. UploadHandler removes done paths and lowers counter on
            // the main thread, so both are read and changed under the list's lock.
            String path;
            synchronized (ImageCompressor.paths) {
                path = ImageCompressor.counter != ImageCompressor.paths.size() && ImageCompressor.paths.size() != 0
                        ? ImageCompressor.paths.get(ImageCompressor.counter) : null;
            }
            if (path != null) {
                try {
                    String oldPath = ImageCompressor.compressImage(path);
                    // The return values "no" and "noi" set the warning flags. Message 1 is still
                    // sent for that path.
                    if (oldPath.equals("no")) {
                        this.adapter.largerWarnShown = 1;
                    }
                    if (oldPath.equals("noi")) {
                        this.adapter.ruleWarnShown = 1;
                    }
                    // Incremented here and decremented by UploadHandler after it removes the path.
                    synchronized (ImageCompressor.paths) {
                        ImageCompressor.counter++;
                    }
                    Message m = new Message();
                    m.what = 1;
                    Bundle b = new Bundle();
                    b.putString("path", oldPath);
                    b.putString("path2", path);
                    m.setData(b);
                    this.adapter.uploadHandler.sendMessage(m);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A path that can't be read is counted and removed like a processed one.
                    synchronized (ImageCompressor.paths) {
                        ImageCompressor.counter++;
                    }
                    Message m = new Message();
                    m.what = 1;
                    Bundle b = new Bundle();
                    b.putString("path2", path);
                    m.setData(b);
                    this.adapter.uploadHandler.sendMessage(m);
                }
            } else {
                Message m = new Message();
                m.what = 2;
                this.adapter.uploadHandler.sendMessage(m);
                return;
            }
        }
    }
}
