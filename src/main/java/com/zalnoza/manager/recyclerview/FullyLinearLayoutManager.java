/*
 * Linear layout manager that measures its items in onMeasure so the RecyclerView can size itself
 * to all of its content. measureItem measures each item and writes its width and height, margins
 * included, into the shared measureResult array. onMeasure sums those sizes along the orientation
 * and takes the cross-axis size from the first item. An EXACTLY spec replaces the computed value
 * on either axis.
 */
package com.zalnoza.manager.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();

    /**
     * Scratch array reused for every item: index 0 is width and index 1 is height.
     */
    private int[] measureResult = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // With no items both sizes stay 0 unless a spec is EXACTLY.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec
                            .makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measureResult);
            if (getOrientation() == HORIZONTAL) {
                // Horizontal lists add widths, so items 120, 80 and 100 wide give 300, while the
                // height is taken from item 0.
                width = width + measureResult[0];
                if (i == 0) {
                    height = measureResult[1];
                }
            } else {
                height = height + measureResult[1];
                if (i == 0) {
                    width = measureResult[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED keep the summed size, without limiting it to the given size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int
            heightSpec, int[]
                                     measureResult) {
        // Any exception is swallowed without logging, leaving measureResult at the previous item's
        // size, which onMeasure then adds again.
        try {
            // Measures the item at position i, so each item contributes its own size. For
            // example, 5 items 48px tall with 4px top and bottom margins give 280.
            View view = recycler.getViewForPosition(i);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measureResult[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measureResult[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Returns the measured view to the recycler for reuse.
                recycler.recycleView(view);
            }
        } catch (Exception ignored) {
        }
    }
}
