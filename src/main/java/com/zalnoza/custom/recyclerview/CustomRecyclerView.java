/*
 * Wraps RecyclerView so that every fling goes to RecyclerView's own fling with the vertical
 * velocity multiplied by one.
 */
package com.zalnoza.custom.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int realYVelocity = (int) (velocityY * 1);
        return super.fling(velocityX, realYVelocity);
    }
}
