package com.zalnoza.module.community.fragment;

import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;

/**
 * Same as HeaderListRefreshListener: page++ with pullRefreshing false, so results are appended. A failed or
 * empty page is stepped back by the callback.
 */
class ListRefreshListener implements OnBothRefreshListener {
    final CommunityBaseFragment fragment;

    ListRefreshListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.pullRefreshing = false;
        fragment.page++;
        fragment.retrieveData();
    }
}
