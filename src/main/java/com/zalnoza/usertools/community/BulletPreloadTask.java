/*
 * Runs on a thread started by DanmuManager.preloadBullets. It reads the bullet cache for one page
 * entry and, only when nothing is cached, asks the manager to start an asynchronous fetch. That
 * fetch returns at once if the same position is already in loadingKeys.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.common.to.DanmuJsonTO;

class BulletPreloadTask implements Runnable {
    final DanmuManager manager;
    final DanmuManager.BookEntry entry;
    final Context context;

    BulletPreloadTask(DanmuManager manager, DanmuManager.BookEntry entry, Context context) {
        this.manager = manager;
        this.entry = entry;
        this.context = context;
    }

	@Override
    public void run() {
        String bookType = entry.bookType;
        String bookId = entry.bookId;
        String chapterId = entry.chapterId;
        String picPosition = entry.picPosition;

        DanmuJsonTO bullet = manager.loadBulletCache(context, bookType, bookId, chapterId,
                picPosition);
        if (bullet == null) {
            manager.fetchRemoteBullets(context, bookType, bookId, chapterId, picPosition);
        }
    }
}
