package com.zalnoza.module.community.fragment;

import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;

/**
 * Same as LoadMoreListener: page++ with pullRefreshing false, so results are appended. A failed or
 * empty page is stepped back by the callback.
 */
class PagingLoadMoreListener implements OnBothRefreshListener {
    final CommunityBaseFragment fragment;

    PagingLoadMoreListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.pullRefreshing = false;
        fragment.page++;
        fragment.retrieveData();
    }
}
