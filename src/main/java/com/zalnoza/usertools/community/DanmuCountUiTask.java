/*
 * Posted to the UI thread by LoadBulletTask.startPlayback. It first lets the manager show the path
 * view if its conditions hold, then displays the task's danmuCount capped at 9999, so 15000 shows
 * 9999 and 42 shows 42.
 */
package com.zalnoza.usertools.community;

class DanmuCountUiTask implements Runnable {
    final DanmuManager.LoadBulletTask task;

    DanmuCountUiTask(DanmuManager.LoadBulletTask task) {
        this.task = task;
    }

	@Override
    public void run() {
        try {
        	DanmuManager manager = task.getManager();
            int counts = 9999;
            manager.showPathView();
            if (manager.pathView != null) {
                counts = task.danmuCount > 9999 ? counts : task.danmuCount;
                manager.pathView.setDanmuCounts(counts);
            }
        } catch (Exception ex) {
        }
    }
}
