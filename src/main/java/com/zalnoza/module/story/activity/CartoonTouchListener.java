/*
 * Handles taps on the scrolling, non-paged comic view. It uses the same tap bands as the paged
 * view: the middle toggles the bars and the sides scroll back or forward. Down and up coordinates
 * are stored on the activity, and false is returned so the list keeps the event.
 */
package com.zalnoza.module.story.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.module.BaseActivity;

class CartoonTouchListener implements View.OnTouchListener {

    final CartoonPictureActivity activity;

    CartoonTouchListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View v, MotionEvent event) { //NOPMD
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.touchDownX = event.getX();
            activity.touchDownY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            activity.touchLastX = event.getX();
            activity.touchLastY = event.getY();
            // Movement between down and up decides the gesture: under 10 px counts as a tap, for
            // the bars and for side scrolling alike.
            final float touchSubX = Math.abs(activity.touchLastX - activity.touchDownX);
            final float touchSubY = Math.abs(activity.touchLastY - activity.touchDownY);
            // In landscape the width is the screen height and the scroll step stays 400 px. In
            // portrait the step is three quarters of the screen height, so a height of 1600 gives
            // 1200.
            int screenW = BaseActivity.screenWidth;
            int screenH = 400;
            if (activity.isLandscape) {
                screenW = BaseActivity.screenHeight;
            }else{
            	screenH = BaseActivity.screenHeight * 3 / 4;
            }
            // The middle band lies strictly between 30% and 70% of the width, using integer
            // division: with a width of 1080, taps with x above 324 and below 756 toggle the bars.
            if (touchSubX < 10 && touchSubY < 10 && activity.touchLastX > screenW * 3 / 10 && activity.touchLastX < screenW * 7 / 10) {
                if (!activity.topBarVisible) {
                    activity.showTopAndBottomBar();
                }else{
                    activity.hiddenTopAndBottomBar();
                }
            }else if (touchSubX < 10 && touchSubY < 10 && (activity.touchLastX < screenW * 3 / 10) && activity.touchLastX > 0) {
            	// The left band scrolls back by the step and the right band forward, after the
            	// menus are closed.
            	activity.hideAllMenu();
            	activity.scrollBy(-screenH);
            }else if (touchSubX < 10 && touchSubY < 10 && (activity.touchLastX > screenW * 7 / 10) && activity.touchLastX < screenW) {
            	activity.hideAllMenu();
            	activity.scrollBy(screenH);
            }
            break;
        default:
            break;
        }
        return false;
    }
}
