/*
 * Touch interceptor for the more popup that returns false for every event, leaving each touch to
 * the popup's own handling.
 */
package com.zalnoza.module.main;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    PopupTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
