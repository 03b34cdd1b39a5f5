/*
 * Treats a near-stationary touch on a post WebView as a tap and opens the picture viewer with the
 * post's image URLs and the WebView's id. Only the horizontal position at press and at release is
 * compared, so vertical movement is ignored.
 */
package com.zalnoza.module.profile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zalnoza.module.community.activity.PictureSelectShowActivity;

import java.io.Serializable;

class ImageTouchListener implements View.OnTouchListener {

    final AddWebViewRunnable parent;
    final WebView webView;

    /**
     * X of the last ACTION_DOWN, compared with the release X to tell a tap from a swipe.
     */
    private float touchDownX;
    // 松开屏时 X值
    private float touchUpX;

    ImageTouchListener(AddWebViewRunnable parent, WebView webView) {
        this.parent = parent;
        this.webView = webView;
        touchDownX = 0;
        touchUpX = 0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = event.getX();
            // A horizontal travel under 6 px counts as a tap; for example, down at 100 and up at
            // 104 gives 4.
            if ((Math.abs(touchDownX - touchUpX) < 6)) {

                Intent intent = new Intent(parent.activity,
                        PictureSelectShowActivity.class);
                intent.putExtra("List", (Serializable) parent.communityData.getImageUrls());
                intent.putExtra("ID", webView.getId());
                parent.activity.startActivity(intent);
            } else if ((Math.abs(touchDownX - touchUpX) > 60)) {
            }
        }

        // Returning true consumes every event, so the WebView's own touch handling, such as
        // scrolling, never receives them.
        return true;
    }

}
