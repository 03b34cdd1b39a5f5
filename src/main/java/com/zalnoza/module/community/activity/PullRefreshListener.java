/*
 * Decides what a pull-to-refresh on the search list does. Offline, it stops the spinner and shows
 * a toast. While a non-refresh load is under way, it only stops the spinner. Otherwise it reloads
 * from page 1.
 */
package com.zalnoza.module.community.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zalnoza.R;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CommunitySerchActivity outer;

    PullRefreshListener(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(outer)) {
            outer.recyclerView.setRefreshing(false);
            ToastUtil.showToast(outer, outer.getString(R.string.network_unavailabe));
        } else if (outer.loading && !outer.refreshing) {
            outer.recyclerView.setRefreshing(false);
        } else {
            // The flag lets CommunityListCallback stop the spinner and clear the flag when the
            // answer arrives.
            outer.refreshing = true;
            outer.page = 1;
            outer.retrieveData();
        }
    }
}
