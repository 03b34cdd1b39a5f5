/*
 * Grid layout manager whose vertical scrolling is gated by a flag, while horizontal scrolling
 * behaves as in GridLayoutManager.
 */
package com.zalnoza.manager.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class ScrollGridLayoutManager extends GridLayoutManager {
    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation,
                                   boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Constructor used when the manager is declared in XML with attributes.
     */
    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // vertical scrolling is only allowed while this is true
    private boolean scrollEnabled = true;

    /**
     * Both conditions must hold, so a horizontal grid never scrolls vertically even while the flag
     * is true.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
