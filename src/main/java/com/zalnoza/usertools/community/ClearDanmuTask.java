/*
 * Run on a new thread by DanmuManager.clearDanmu: it posts a zero count, makes three view calls
 * and nulls currentKey, so a later loadBullets with the previous key is no longer skipped.
 */
package com.zalnoza.usertools.community;

class ClearDanmuTask implements Runnable {
    final DanmuManager manager;

    ClearDanmuTask(DanmuManager manager) {
        this.manager = manager;
    }

	@Override
    public void run() {
        try {
            manager.updateDanmuCount(0);
            // currentKey is cleared only when a view exists, and any exception ends the task
            // silently.
            if (manager.danmakuView != null) {
                manager.danmakuView.c();
                manager.danmakuView.h();
                manager.danmakuView.a();
                manager.currentKey = null;
            }
        } catch (Exception ex) {
        }
    }
}
