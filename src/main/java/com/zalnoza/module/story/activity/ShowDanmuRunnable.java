package com.zalnoza.module.story.activity;

class ShowDanmuRunnable implements Runnable {
    final CartoonPictureActivity activity;
    final int position;

    /**
     * constructor for the runnable
     * @param activity the picture activity
     * @param position the current position in the list
     */
    ShowDanmuRunnable(CartoonPictureActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Selects position + 1, the same one-item offset CartoonScrollListener uses between list
        // position and page.
        activity.listView.setSelection(position+1);
        // listReady is consumed once, so danmu shows only on the first run after it is set.
        if (activity.listReady) {
            activity.listReady = false;
            // show the comments
            activity.showDanmu(position);
        }
    }
}
