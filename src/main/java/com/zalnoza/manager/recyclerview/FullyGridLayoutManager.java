/*
 * Grid layout manager that measures its items during onMeasure so the RecyclerView can size itself
 * to its content. Each item is measured with unconstrained specs in measureItem, which writes its
 * width and height, margins included, into the shared measureResult array. The scrolling-axis size
 * adds up the first item of each row or column, and the cross-axis size comes from the first item
 * alone.
 */
package com.zalnoza.manager.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch array reused for every item: index 0 is width and index 1 is height, both with
     * margins.
     */
    private int[] measureResult = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation,
                                  boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measureResult);

            //统计每一个item的宽和高
            if (getOrientation() == HORIZONTAL) {
                // Only the item that starts each row or column counts, so every line is taken to
                // be as long as its first item. For example, 7 items 100 wide with span 3 start
                // lines at 0, 3 and 6, giving 300.
                if (i % span == 0) {
                    width = width + measureResult[0];
                }

                // The cross-axis size is taken from item 0 only.
                if (i == 0) {
                    height = measureResult[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + measureResult[1];
                }

                if (i == 0) {
                    width = measureResult[0];
                }
            }
        }

        // EXACTLY replaces the computed size; the other modes keep it, without limiting it to the
        // given size.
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

    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec,
                             int[] measureResult) {
        // Failures are printed and skipped, so measureResult keeps the previous item's size for
        // the sums in onMeasure.
        if (i < getItemCount()) {
            try {
                // Measures the item at position i.
                View view = recycler.getViewForPosition(i);
                if (view != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), lp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), lp.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    measureResult[0] =
                            view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    measureResult[1] =
                            view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // Returns the measured view to the recycler for reuse.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
