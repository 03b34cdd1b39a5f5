/*
 * Loads the next page of search results when the list asks for more.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;

class LoadMoreListener implements OnBothRefreshListener {

    final CommunitySerchActivity outer;

    LoadMoreListener(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onLoadMore() {
        // If the request fails or returns nothing, CommunityListCallback lowers page again.
        outer.page++;
        outer.retrieveData();
    }
}
