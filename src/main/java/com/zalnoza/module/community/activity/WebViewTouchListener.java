/*
 * Closes the picture viewer when a touch on the page's web view is a tap rather than a swipe.
 */
package com.zalnoza.module.community.activity;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final PictureSelectShowActivity.PicturePagerAdapter adapter;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    WebViewTouchListener(PictureSelectShowActivity.PicturePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                float tempX = Math.abs(endX - startX);
                float tempY = Math.abs(endY - startY);
                // A tap means the finger moved less than 10 pixels on both axes. Going from
                // (100,200) down to (105,208) closes the screen, while (100,215) does not.
                if (tempX < 10 && tempY < 10) {
                    adapter.activity.finish();
                }
                break;
        }
        // Returning false lets the web view still handle every touch, such as scrolling or
        // zooming.
        return false;
    }
}
