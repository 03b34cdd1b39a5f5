/*
 * Touch interceptor for the genre popup that consumes nothing; returning false lets every touch
 * reach the popup's normal handling.
 */
package com.zalnoza.module.main.fragment.fragment;

import android.view.MotionEvent;
import android.view.View;

class StoryTouchListener implements View.OnTouchListener {
    final WorksStoryFragment fragment;

    StoryTouchListener(WorksStoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
