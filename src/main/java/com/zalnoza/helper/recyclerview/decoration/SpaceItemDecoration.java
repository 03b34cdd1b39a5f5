package com.zalnoza.helper.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps around grid cells, in pixels: each cell gets the side gap left and right (so two cells
 * stand twice that apart) and the bottom gap below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomSpace;
    private final int sideSpace;

    public SpaceItemDecoration(int bottomSpace, int sideSpace) {
        this.bottomSpace = bottomSpace;
        this.sideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = sideSpace;
        outRect.right = sideSpace;
        outRect.bottom = bottomSpace;
    }
}
