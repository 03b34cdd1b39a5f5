/*
 * Posted to the UI thread by DanmuManager.updateDanmuCount to show a bullet count on the path
 * view, capped at 9999; for example, 12000 is shown as 9999.
 */
package com.zalnoza.usertools.community;

class DanmuCountTask implements Runnable {
    final DanmuManager manager;
    final int count;

    DanmuCountTask(DanmuManager manager, int count) {
        this.manager = manager;
        this.count = count;
    }

    @Override
    public void run() {
        try {
            if (manager.pathView != null) {
                int counts = count > 9999 ? 9999 : count;
                manager.pathView.setDanmuCounts(counts);
            }
        } catch (Exception ex) {
        }
    }
}
