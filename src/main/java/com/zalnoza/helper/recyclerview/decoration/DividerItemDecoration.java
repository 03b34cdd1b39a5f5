/*
 * Reserves a strip of height pixels below each row in getItemOffsets and paints it in onDraw,
 * which runs before the rows are drawn.
 */
package com.zalnoza.helper.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A light grey line of the given height in pixels under every row of a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public DividerItemDecoration(int height) {
        this.height = height;
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so rows get no extra space on the other sides.
        outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts below the row's bottom margin, so it fills the space that
            // getItemOffsets reserved rather than the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
        }
    }
}
