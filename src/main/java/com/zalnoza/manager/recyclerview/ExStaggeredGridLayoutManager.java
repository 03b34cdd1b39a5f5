/*
 * Measures a staggered grid so the RecyclerView can take the size of all its items rather than a
 * viewport. onMeasure measures every item through the recycler and places each on the currently
 * shortest span, the way a staggered layout fills its columns. The longest span becomes the
 * scrolling-axis size. measureItem and the two span helpers share the spanSums and measureResult
 * arrays, which are rebuilt or overwritten on every measure pass.
 */
package com.zalnoza.manager.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Reused scratch array: index 0 holds the last measured width and index 1 the height, both
     * including margins.
     */
    private int[] measureResult = new int[2];
    /**
     * Running length of each span along the scrolling axis, reallocated at the start of each
     * onMeasure.
     */
    private int[] spanSums;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        spanSums = new int[getSpanCount()];
        // The scrolling axis is UNSPECIFIED so items report their own size; the other axis is
        // limited to one span of the available space.
        int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (getOrientation() == VERTICAL) {
            int widthPadding = getPaddingLeft() + getPaddingRight();
            // Gives each item one span's share of the width plus the padding, which
            // getChildMeasureSpec subtracts again. For example, a width of 1080 with 40 padding
            // and 3 spans gives 1040 / 3 + 40 = 386, leaving 346 for the item.
            itemWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - widthPadding)
                    / getSpanCount() + widthPadding, widthMode);
        } else {
            int heightPadding = getPaddingTop() + getPaddingBottom();
            itemHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - heightPadding)
                    / getSpanCount() + heightPadding, heightMode);
        }
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, itemWidthSpec, itemHeightSpec, measureResult);
            if (getOrientation() == VERTICAL) {
                // Adds the item to the shortest span. For example, with 2 spans and item heights
                // 100, 50 and 80, the sums go [100,0], [100,50], [100,130], so the height is 130.
                spanSums[findShortestSpanIndex(spanSums)] += measureResult[1];
            } else {
                spanSums[findShortestSpanIndex(spanSums)] += measureResult[0];
            }
        }
        // Only the scrolling-axis size comes from the items; the other axis stays 0 unless its
        // mode is EXACTLY below.
        if (getOrientation() == VERTICAL) {
            height = findMaxSpan(spanSums);
        } else {
            width = findMaxSpan(spanSums);
        }

        // EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep it, without limiting it
        // to the given size.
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

    private void measureItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[]
            measureResult) {
        // If getting or measuring the view throws, the exception is printed and measureResult
        // keeps the previous item's values, which onMeasure then adds again.
        if (i < getItemCount()) {
            try {

                View view = recycler.getViewForPosition(i);
                if (view != null) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int widthPadding = getPaddingLeft() + getPaddingRight();
                    int heightPadding = getPaddingTop() + getPaddingBottom();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthPadding,
                            params.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightPadding,
                            params.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    measureResult[0] = view.getMeasuredWidth() + params.leftMargin + params
                            .rightMargin;
                    measureResult[1] = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;

                    // Hands the view back to the recycler so that layout can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private int findMaxSpan(int[] spanSums) {
        // Needs at least one span; starts from span 0 and keeps the largest sum.
        int max = spanSums[0];
        for (int num : spanSums) {
            max = num > max ? num : max;
        }
        return max;
    }

    private int findShortestSpanIndex(int[] spanSums) {
        int index = 0;
        int min = spanSums[0];
        for (int i = 0; i < spanSums.length; i++) {
            int num = spanSums[i];
            // The strict comparison keeps the lowest index on ties, so equal spans are filled from
            // the first one.
            if (num < min) {
                min = num;
                index = i;
            }
        }

        return index;
    }
}
