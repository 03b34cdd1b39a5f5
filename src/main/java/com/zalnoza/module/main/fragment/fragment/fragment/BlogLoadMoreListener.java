/*
 * Raises ProfileBlogFragment's page counter and fetches that page when the list asks for more;
 * BlogDataCallback steps the counter back if that page fails or comes back empty.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;

class BlogLoadMoreListener implements OnLoadMoreListener {
    final ProfileBlogFragment fragment;

    BlogLoadMoreListener(ProfileBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.retrieveData();
    }
}
