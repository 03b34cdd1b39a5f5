/*
 * Fetches the next page of results when the list is scrolled to its end.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;

class HeaderListRefreshListener implements OnBothRefreshListener {
    final CommunityBaseFragment fragment;

    HeaderListRefreshListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.pullRefreshing = false;
        // page is raised before retrieveData, so the request asks for the following page.
        fragment.page++;
        fragment.retrieveData();
    }
}
