/*
 * Handles swipe-to-refresh for the community list. Without a network it stops the spinner and
 * shows a toast. Otherwise, on the NEWEST tab with no groupBy, it restarts banner auto-scroll if a
 * touch stopped it. It then reloads from page 1, unless a load is running outside a refresh.
 */
package com.zalnoza.module.community.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zalnoza.R;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommunityBaseFragment fragment;

    PullRefreshListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.recyclerView.setRefreshing(false);
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.network_unavailabe));
        } else {
            // Null and empty both count; "".equals(null) is false, so null is caught by the second
            // test.
            boolean isNewestDefaultTab = "".equals(fragment.groupBy)
                    || fragment.groupBy == null;

            if (isNewestDefaultTab
                    && "NEWEST".equals(fragment.getFragmentType())
                    && fragment.bannerPager.viewpage.isStopByTouch) {
                fragment.bannerPager.viewpage.isStopByTouch = false;
                fragment.bannerPager.viewpage.startAutoScroll();
            }

            // A running load-more (loading set, refreshing clear) is left alone, and only the
            // spinner stops. If refreshing is already true, another pull still starts a new
            // request.
            if (fragment.loading && !CommunityBaseFragment.refreshing) {
                fragment.recyclerView.setRefreshing(false);
            } else {
                // The static flag is cleared by CommunityDataCallback when the result or the
                // failure arrives.
                CommunityBaseFragment.refreshing = true;
                fragment.pullRefreshing = true;
                fragment.page = 1;
                fragment.retrieveData();
            }
        }
    }
}
