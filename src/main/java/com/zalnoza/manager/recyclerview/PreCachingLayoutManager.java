package com.zalnoza.manager.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * PreCachingLayoutManager extends RecyclerView's LinearLayoutManager and
 * provides extraLayoutSpace for pre-cache items.
 */
public class PreCachingLayoutManager extends LinearLayoutManager {
    private Context context;
    /**
     * -1 means unset; any value of 0 or less falls back to the default.
     */
    private int extraLayoutSpace = -1;

    /**
     * Just like LinearLayoutManager to construct a PreCachingLayoutManager with Context.
     *
     * @param context Context
     */
    public PreCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Construct a PreCachingLayoutManager with its extraLayoutSpace.
     *
     * @param context          Context
     * @param extraLayoutSpace extraLayoutSpace for RecyclerView
     */
    public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
        super(context);
        this.context = context;
        this.extraLayoutSpace = extraLayoutSpace;
    }

    /**
     * Just like LinearLayoutManager to construct a PreCachingLayoutManager with Context, orientation
     * and whether 'reverse layout'.
     *
     * @param context       Context
     * @param orientation   This should be HORIZONTAL or VERTICAL
     * @param reverseLayout Pass true to Lay out items by reverse order
     */
    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * Override {@link LinearLayoutManager#getExtraLayoutSpace(RecyclerView.State)} to
     * return extraLayoutSpace. If extraLayoutSpace is less than or equals to 0, then
     * use default extraLayoutSpace.
     *
     * @param state RecyclerView.State
     * @return extra layout space
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Extra pixels laid out beyond the visible area, so nearby items are prepared before they
        // scroll in. Only positive values override the default of 600; the orientation constructor
        // always uses 600.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }

        return 600;
    }
}
