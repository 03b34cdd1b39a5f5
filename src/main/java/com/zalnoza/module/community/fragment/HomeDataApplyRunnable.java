/*
 * Runs on the UI thread to replace the fragment's bannerList with the home response's getBigEyes()
 * items and then rebuild the banner pager through initViewPageLayout.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.common.to.HomeJsonTO;

import java.util.ArrayList;

class HomeDataApplyRunnable implements Runnable {
    final HomeDataCallback parent;
    final HomeJsonTO homeData;

    HomeDataApplyRunnable(HomeDataCallback parent, HomeJsonTO homeData) {
        this.parent = parent;
        this.homeData = homeData;
    }

    @Override
    public void run() {
        parent.fragment.bannerList = new ArrayList<>();

        parent.fragment.bannerList = homeData.getBigEyes();
        parent.fragment.initViewPageLayout();
    }
}
