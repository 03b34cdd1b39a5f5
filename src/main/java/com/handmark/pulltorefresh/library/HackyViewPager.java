package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's own ViewPager for pages of zoomable photo views. A pinch can leave the pager with a
 * pointer id it no longer tracks, and the plain ViewPager then throws IllegalArgumentException while
 * deciding whether to take the gesture; here that gesture is simply left to the page.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
