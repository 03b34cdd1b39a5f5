/*
 * Installed on the danmaku view by LoadBulletTask.startPlayback. Its no-argument callback makes
 * one view call and clears paused only while the task's key is still current, so a callback for a
 * page already left has no effect.
 */
package com.zalnoza.usertools.community;

class DanmuStateListener implements master.flame.danmaku.a.c.a {
    final DanmuManager.LoadBulletTask task;

    DanmuStateListener(DanmuManager.LoadBulletTask task) {
        this.task = task;
    }

	@Override
    public void a(master.flame.danmaku.danmaku.model.e timer) {
    }

	@Override
    public void a() {
    	DanmuManager manager = task.getManager();
        if (DanmuManager.hasCurrentKey(manager, task.key)) {
            try {
                manager.danmakuView.b();
                manager.paused = false;
            } catch (Exception ex) {
            }
        }
    }
}
