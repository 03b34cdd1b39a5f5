package com.zalnoza.custom.recyclerview.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;

/**
 * Asks for the next page once an upward scroll shows the last row. One request runs at a time:
 * the bottom loading row shows until onRefreshComplete.
 */
public class LoadMoreRecyclerListener extends RecyclerView.OnScrollListener {

    /** RefreshRecyclerView turns this off after a downward swipe while pull-down is disabled. */
    public boolean isLoadingMoreEnabled = true;

    private final RefreshRecyclerViewAdapter adapter;
    private RecyclerMode mode = RecyclerMode.NONE;
    private OnBothRefreshListener bothRefreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading;

    public LoadMoreRecyclerListener(RefreshRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMode(RecyclerMode mode) {
        this.mode = mode;
    }

    public void setOnBothRefreshListener(OnBothRefreshListener listener) {
        this.bothRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void onRefreshComplete() {
        isLoading = false;
        adapter.setLoading(false);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a scroll towards the end counts; the (0, 0) call after a layout does not.
        if (dy <= 0 || isLoading || !isLoadingMoreEnabled
                || (mode != RecyclerMode.BOTH && mode != RecyclerMode.BOTTOM)
                || (bothRefreshListener == null && loadMoreListener == null)) {
            return;
        }
        if (lastVisiblePosition(recyclerView.getLayoutManager()) < adapter.getItemCount() - 1) {
            return;
        }
        isLoading = true;
        adapter.setLoading(true);
        if (bothRefreshListener != null) {
            bothRefreshListener.onLoadMore();
        } else {
            loadMoreListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int last = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return last;
    }
}
