package com.zalnoza.module.community.activity;

class CommentRemoveTask implements Runnable {
    final CommentPostTask task;

    CommentRemoveTask(CommentPostTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // position is an int, so List.remove removes by index, not by value. Both count labels
        // then show the new size.
        this.task.list.remove(task.position);
        task.owner.activity.replyAdapter.recycleAt(task.position);
        task.owner.activity.chooseImageText.setText(""+task.list.size());
        task.owner.activity.selectImageCountText.setText(""+task.list.size());
        task.owner.activity.replyAdapter.setItems(task.list);
        task.owner.activity.replyAdapter.notifyDataSetChanged();
    }
}
