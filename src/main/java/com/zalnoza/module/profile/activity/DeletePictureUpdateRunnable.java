/*
 * Finishes a picture deletion on the main thread by removing the entry at the saved position and
 * refreshing the photo adapter and both count labels.
 */
package com.zalnoza.module.profile.activity;

class DeletePictureUpdateRunnable implements Runnable {

    final DeletePictureRunnable parent;

    DeletePictureUpdateRunnable(DeletePictureRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // position is an int, so this removes by index. The counts below are read after the
        // removal, so three photos minus one show "2".
        parent.list.remove(parent.position);

        parent.parent.activity.photoAdapter.recycleAt(parent.position);
        parent.parent.activity.choosePhotoText.setText((parent.list.size()) + "");
        parent.parent.activity.selectedImageCount.setText((parent.list.size()) + "");
        parent.parent.activity.photoAdapter.setItems(parent.list);

        parent.parent.activity.photoAdapter.notifyDataSetChanged();
    }
}
