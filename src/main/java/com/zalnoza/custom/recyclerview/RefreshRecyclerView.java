/*
 * Hosts a CustomRecyclerView inside a SwipeRefreshLayout and forwards adapter, layout, animator
 * and decoration setup to that inner list. A RecyclerMode decides whether swipe-to-refresh is
 * enabled and is also handed to the LoadMoreRecyclerListener that addOnScrollListener captures.
 * Load-more listeners and completion calls reach that captured listener only in BOTH or BOTTOM
 * mode and only once it is attached, so setMode and addOnScrollListener must come before
 * setOnBothRefreshListener or setOnLoadMoreListener. While swipe refresh is disabled, touch
 * dispatch measures the vertical drag to switch the listener's load-more flag.
 */
package com.zalnoza.custom.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalnoza.custom.recyclerview.listener.LoadMoreRecyclerListener;
import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;
import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;

public class RefreshRecyclerView extends SwipeRefreshLayout {

    private Context mContext;
    private LoadMoreRecyclerListener mOnScrollListener;
    private CustomRecyclerView mRecyclerView;
    private ViewGroup.LayoutParams params;
    private RecyclerMode mode;
    private float mDownY;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public RefreshRecyclerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemViewCacheSize(int size){
        mRecyclerView.setItemViewCacheSize(size);

    }

    /**
     * Both constructors call this, so mRecyclerView is set before any forwarding method can run;
     * the list fills this layout.
     */
    private void init() {

        mRecyclerView = new CustomRecyclerView(mContext);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        addView(mRecyclerView);
    }

    /**
     * recyclerview原生方法
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter throws at once instead of being passed to the inner list.
        if (adapter == null) {
            throw new NullPointerException("adapter cannot be null");
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * recyclerview原生方法
     *
     * @param layout
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * A null animator is ignored, so this method cannot clear the list's current animator.
     */
    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        if (animator != null)
            mRecyclerView.setItemAnimator(animator);
    }

    /**
     * recyclerview原生方法
     *
     * @param scrollingEnabled
     */
    public void setRecyclerNestedScrollingEnabled(Boolean scrollingEnabled) {
        mRecyclerView.setNestedScrollingEnabled(scrollingEnabled);
    }

    /**
     * recyclerview原生方法
     *
     * @param fixedSize
     */
    public void setRecyclerHasFixedSize(Boolean fixedSize) {
        mRecyclerView.setHasFixedSize(fixedSize);
    }


    public void setMode(RecyclerMode ymode) {
        mode = ymode;
        // NONE and BOTTOM turn swipe refresh off; TOP, BOTH and also a null mode turn it on.
        if (RecyclerMode.NONE == ymode || RecyclerMode.BOTTOM == ymode) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }

        // Only a listener that is already attached gets the mode; one attached later does not
        // receive it from here.
        if (mOnScrollListener != null)
            mOnScrollListener.setMode(ymode);
    }

    /**
     * @param scrollListener
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Only the latest LoadMoreRecyclerListener is kept in mOnScrollListener. An earlier one
        // stays on the list but stops getting the mode and callbacks.
        if (scrollListener != null) {
            if (scrollListener instanceof LoadMoreRecyclerListener) {
                mOnScrollListener = ((LoadMoreRecyclerListener) scrollListener);
                mRecyclerView.addOnScrollListener(mOnScrollListener);
            } else
                mRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    /**
     * recyclerview原生方法
     * 必须使用recyclerview的ItemDecoration实现类
     *
     * @param mSpaceItemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration mSpaceItemDecoration) {
        if (mSpaceItemDecoration != null) {
            mRecyclerView.addItemDecoration(mSpaceItemDecoration);
        }
    }

    /**
     * 设置刷新和加载更多
     *
     * @param listener
     */
    public void setOnBothRefreshListener(OnBothRefreshListener listener) {
        // In TOP mode, a null mode or with no captured load-more listener, the listener is dropped
        // without error.
        if (RecyclerMode.NONE == mode)
            return;
        if (listener == null)
            return;
        if (RecyclerMode.BOTH != mode && RecyclerMode.TOP == mode) {
        }
        if (RecyclerMode.BOTH == mode || RecyclerMode.BOTTOM == mode) {
            if (mOnScrollListener != null)
                mOnScrollListener.setOnBothRefreshListener(listener);
        }
    }

    /**
     * 只设置加载更多
     *
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (RecyclerMode.NONE == mode)
            return;
        if (listener == null)
            return;
        if (RecyclerMode.BOTH == mode || RecyclerMode.BOTTOM == mode) {
            if (mOnScrollListener != null)
                mOnScrollListener.setOnLoadMoreListener(listener);
        }
    }

    /**
     * Exposes the inner list for calls this class does not forward.
     */
    public RecyclerView real() {
        return mRecyclerView;
    }

    /**
     * Only BOTH or BOTTOM mode forward completion to the load-more listener; this method never
     * calls setRefreshing.
     */
    public void onRefreshCompleted() {
        if (RecyclerMode.BOTH != mode && RecyclerMode.TOP == mode) {
        }
        if (RecyclerMode.BOTH == mode || RecyclerMode.BOTTOM == mode) {
            if (mOnScrollListener != null)
                mOnScrollListener.onRefreshComplete();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs only while the layout is disabled. For example, DOWN at y=300 and UP at y=420
        // gives +120, a downward drag, which turns load-more off. UP at y=200 gives -100, and a
        // zero distance also turns it on.
        if (!isEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dragDistanceY = ev.getY() - mDownY;
                    if (mOnScrollListener != null) {
                        if (dragDistanceY > 0) {//下拉刷新
                            mOnScrollListener.isLoadingMoreEnabled = false;
                        } else {//上拉
                            mOnScrollListener.isLoadingMoreEnabled = true;
                        }
                    }
                    break;
            }
        }
        // Every event still goes to the parent so the inner list keeps scrolling.
        return super.dispatchTouchEvent(ev);
    }
}
