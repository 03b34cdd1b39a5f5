/*
 * Holds the mode, the bottom-loading flag and the page listeners in fields until into is called.
 * Headers and item listeners go straight to the wrapping adapter created in the constructor. into
 * then applies everything to a RefreshRecyclerView in a fixed order: it installs a new
 * LoadMoreRecyclerListener bound to the same wrapper and sets the adapter last.
 */
package com.zalnoza.custom.recyclerview.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.custom.recyclerview.listener.LoadMoreRecyclerListener;
import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;
import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;

/**
 * Builder that sets up a RefreshRecyclerView in one chain:
 * with(adapter, layoutManager).setMode(..)...into(recyclerView, context). The adapter is wrapped
 * in a RefreshRecyclerViewAdapter for headers, the bottom loading row and item listeners.
 */
public class RecyclerViewManager {

    /**
     * Created once per builder; every header and item-listener call writes into it before into
     * attaches it.
     */
    private final RefreshRecyclerViewAdapter adapter;
    private final RecyclerView.LayoutManager layoutManager;
    /**
     * Stays NONE unless setMode is called.
     */
    private RecyclerMode mode = RecyclerMode.NONE;
    private boolean showBottomLoading;
    private OnBothRefreshListener bothRefreshListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Private, so instances come only from with.
     */
    private RecyclerViewManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = new RefreshRecyclerViewAdapter(adapter);
        this.layoutManager = layoutManager;
    }

    public static RecyclerViewManager with(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        return new RecyclerViewManager(adapter, layoutManager);
    }

    public RecyclerViewManager setMode(RecyclerMode mode) {
        this.mode = mode;
        return this;
    }

    public RecyclerViewManager setShowBottomLoading(boolean show) {
        this.showBottomLoading = show;
        return this;
    }

    public RecyclerViewManager addHeaderView(View view) {
        adapter.addHeaderView(view);
        return this;
    }

    public RecyclerViewManager setOnBothRefreshListener(OnBothRefreshListener listener) {
        this.bothRefreshListener = listener;
        return this;
    }

    public RecyclerViewManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public RecyclerViewManager setOnItemClickListener(RefreshRecyclerViewAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
        return this;
    }

    public RecyclerViewManager setOnItemLongClickListener(RefreshRecyclerViewAdapter.OnItemLongClickListener listener) {
        adapter.setOnItemLongClickListener(listener);
        return this;
    }

    /**
     * The load-more listener goes on before the mode, as RefreshRecyclerView passes the mode and
     * the page listeners only to a listener it already holds.
     */
    public void into(RefreshRecyclerView recyclerView, Context context) {
        // Runs here rather than in setShowBottomLoading, because building the footer row needs the
        // Context passed to into.
        adapter.setShowBottomLoading(context, showBottomLoading);
        // Only a GridLayoutManager gets a span lookup; staggered grids get full-span rows from the
        // adapter as views attach.
        if (layoutManager instanceof GridLayoutManager) {
            adapter.spanFullLines((GridLayoutManager) layoutManager);
        }
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener uses the same wrapper, so the bottom row it toggles is this
        // adapter's footer.
        recyclerView.addOnScrollListener(new LoadMoreRecyclerListener(adapter));
        recyclerView.setMode(mode);
        recyclerView.setOnBothRefreshListener(bothRefreshListener);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        // Set last, once the layout manager, span lookup and footer state are in place.
        recyclerView.setAdapter(adapter);
    }
}
