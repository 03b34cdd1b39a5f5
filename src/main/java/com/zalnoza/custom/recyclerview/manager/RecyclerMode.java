package com.zalnoza.custom.recyclerview.manager;

/**
 * What a RefreshRecyclerView offers: nothing, pull-down refresh only, load-more at the bottom
 * only, or both.
 */
public enum RecyclerMode {
    NONE, TOP, BOTTOM, BOTH
}
