package com.zalnoza.custom.recyclerview.listener;

/**
 * Load-more half of a list that also refreshes on pull-down (the pull-down itself goes to the
 * SwipeRefreshLayout's own OnRefreshListener).
 */
public interface OnBothRefreshListener {
    void onLoadMore();
}
