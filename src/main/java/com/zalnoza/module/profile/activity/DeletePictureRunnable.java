/*
 * Deletes a selected picture's file, then posts DeletePictureUpdateRunnable to the main looper to
 * drop the picture from the reply's photo list. The file is deleted on whatever thread runs this.
 * Only the list and view updates are posted, since they touch views.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;

import com.zalnoza.util.FileHelper;

import java.util.List;

class DeletePictureRunnable implements Runnable {

    final ReplyActionHandler parent;
    final String content;
    final List list;
    final int position;

    DeletePictureRunnable(ReplyActionHandler parent, String content, List list, int position) {
        this.parent = parent;
        this.content = content;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        // content is the path handed to FileHelper for deletion.
        FileHelper.deleteFile(content);
        Handler mainHandler = new Handler(parent.activity.getMainLooper());

        Runnable myRunnable = new DeletePictureUpdateRunnable(this);

        mainHandler.post(myRunnable);

    }
}
