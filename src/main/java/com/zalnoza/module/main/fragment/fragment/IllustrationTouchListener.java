/*
 * Touch interceptor for the illustration tag popup; returning false leaves every touch unconsumed,
 * so the popup and its views handle it normally.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.view.MotionEvent;
import android.view.View;

class IllustrationTouchListener implements View.OnTouchListener {
    final WorksIllustrationFragment fragment;

    IllustrationTouchListener(WorksIllustrationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
