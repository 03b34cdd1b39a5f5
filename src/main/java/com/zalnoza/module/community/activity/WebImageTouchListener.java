/*
 * Turns a tap on a topic's web view into opening the picture viewer with the topic's image URLs.
 * It records the x position on press and compares it on release, so a small horizontal move counts
 * as a tap and a larger one does not.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zalnoza.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

class WebImageTouchListener implements View.OnTouchListener {

    final CommunityDetailActivity outer;
    final CommunityJsonTO topic;
    final WebView webView;
    private float downX;
    private float upX;

    WebImageTouchListener(CommunityDetailActivity activity, CommunityJsonTO topic, WebView webView) {
        this.outer = activity;
        this.topic = topic;
        this.webView = webView;
        downX = 0;
        upX = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            // Presses and releases less than 6 pixels apart count as a tap. For example, down at
            // 100 and up at 104 opens the viewer, while up at 110 does not.
            if (Math.abs(downX - upX) < 6) {
                Intent intent = new Intent(outer, PictureSelectShowActivity.class);
                intent.putExtra("List", (Serializable) topic.getImageUrls());
                intent.putExtra("ID", webView.getId());
                outer.startActivity(intent);
            } else if (Math.abs(downX - upX) > 60) {

            }
        }
        // Returning true consumes every event, so the web view's own touch handling does not
        // receive them.
        return true;
    }
}
