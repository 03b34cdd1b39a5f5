/*
 * Runs on the main thread after WriteImageRemoveTask. It drops the removed image from the list,
 * recycles its slot and redraws the photo adapter.
 */
package com.zalnoza.module.community.activity;

class ListRefreshTask implements Runnable {
    final WriteImageRemoveTask task;

    ListRefreshTask(WriteImageRemoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // position is an int, so this removes by index rather than by value.
        task.list.remove(task.position);
        task.handler.activity.photoAdapter.recycleAt(task.position);
        task.handler.activity.photoAdapter.setItems(task.list);
        task.handler.activity.photoAdapter.notifyDataSetChanged();
    }
}
