package com.zalnoza.module.story.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener for the cartoon ListView; both directions do nothing.
 */
class CartoonRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /** The activity. */
    final CartoonPictureActivity activity;

    /**
     * Instantiates a new refresh listener.
     * 
     * @param activity
     *            the activity
     */
    CartoonRefreshListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
