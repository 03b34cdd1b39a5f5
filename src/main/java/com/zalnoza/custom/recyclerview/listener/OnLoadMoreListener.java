package com.zalnoza.custom.recyclerview.listener;

/**
 * Told when the list has been scrolled to its last row in BOTTOM or BOTH mode.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
