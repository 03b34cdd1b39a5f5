/*
 * Main-thread second half of image removal. It drops the list entry at position, recycles that
 * adapter slot, writes the new size into both count views and rebinds the list.
 */
package com.zalnoza.module.community.activity;

class ImageRemoveTask implements Runnable {
    final ImageDeleteTask task;

    ImageRemoveTask(ImageDeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.list.remove(task.position);
        task.owner.activity.replyImageAdapter.recycleAt(task.position);
        task.owner.activity.chooseImageText.setText(""+task.list.size());
        task.owner.activity.selectImageCountText.setText(""+task.list.size());
        task.owner.activity.replyImageAdapter.setItems(task.list);
        task.owner.activity.replyImageAdapter.notifyDataSetChanged();
    }
}
