/*
 * Load-more trigger that increments page before retrieveData, so the request asks for the next
 * page, and shows the main activity's indicator when one exists.
 */
package com.zalnoza.module.fragment;

import com.zalnoza.custom.recyclerview.listener.OnBothRefreshListener;

class LoadMoreListener implements OnBothRefreshListener {
    final BaseWorksFragment fragment;

    LoadMoreListener(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        if (fragment.mainActivity != null) {
            fragment.mainActivity.setShow();
        }
        fragment.retrieveData();
    }
}
