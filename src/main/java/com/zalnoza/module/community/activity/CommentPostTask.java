package com.zalnoza.module.community.activity;

import android.os.Handler;

import com.zalnoza.util.FileUtils;

import java.util.List;

class CommentPostTask implements Runnable {
    final CommunityEventHandler owner;
    final String text;
    final List list;
    final int position;

    CommentPostTask(CommunityEventHandler owner, String text, List list, int position) {
        this.owner = owner;
        this.text = text;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        // The file is deleted on this worker thread. List and adapter changes are posted to the
        // main looper, because views may only be touched there.
        FileUtils.deleteFile(text);
        new Handler(this.owner.activity.getMainLooper()).post(new CommentRemoveTask(this));
    }
}
