/*
 * Touch listener that returns false for every event, so it consumes nothing and each touch goes on
 * to the view's own handling.
 */
package com.zalnoza.module.fragment;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final FavoriteFragment fragment;

    NoOpTouchListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
