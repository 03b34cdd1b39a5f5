/*
 * Swipe-to-refresh hook that hands each pull gesture to the fragment's doRefresh.
 */
package com.zalnoza.module.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseWorksFragment fragment;

    RefreshListener(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.doRefresh();
    }
}
