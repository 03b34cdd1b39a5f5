/*
 * Posted by BitmapResponseHandler when no scaled height is known; hiding and re-showing photoView
 * makes it lay out again for the new bitmap.
 */
package com.zalnoza.module.story.helper;

import android.view.View;

class RefreshRunnable implements Runnable {
    final BitmapResponseHandler handler;

    RefreshRunnable(BitmapResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        //强制更新图片大小
        handler.task.holder.photoView.setVisibility(View.GONE);
        handler.task.holder.photoView.setVisibility(View.VISIBLE);
    }
}
