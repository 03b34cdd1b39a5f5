package com.zalnoza.module.fragment;

import android.os.Message;
import android.support.v7.widget.MyLayoutManager;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

/**
 * Applies a response to the adapter, then resets the loading and refresh state and hides the main
 * activity's indicator.
 */
class ProcessDataTask implements Runnable{
    final BaseWorksFragment fragment;
    final Object data;

    ProcessDataTask(BaseWorksFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            // The size before processData is the start index when a page is appended. For example,
            // 20 existing items and 10 new ones notify an insert of 10 items at index 20.
            int preSize = fragment.adapter.getItemCount();
            int newSize = fragment.processData (this.data);
            // Handle the case when data is null
            if (newSize != -1) {
                msg.what = 3;
                fragment.pageHandler.sendMessage(msg);
            } else {
                // On the first page an empty result shows the timeout view; on later pages
                // the page counter is moved back instead
                if (fragment.page == 1) {
                    msg.what = 1;
                    fragment.pageHandler.sendMessage(msg);
                } else {
                    // Get the page counter back
                    fragment.page--;
                    // Set has more to false
                    fragment.hasMore = false;
                    ToastUtil.showShortToast(fragment.getActivity(), R.string.no_more_data);
                }
            }

            // While refreshing, the whole data set is redrawn and MyLayoutManager's cache map is
            // cleared first. Otherwise only the new range is notified, and nothing is notified
            // when processData returned -1.
            if (fragment.refreshing) {
                // Reset MyLayoutManager
                if (fragment.layoutManager instanceof MyLayoutManager) {
                    ((MyLayoutManager)fragment.layoutManager).resetCacheMap();
                }

                fragment.adapter.notifyDataSetChanged();
            }
            else {
                if (newSize > 0) {
                    fragment.adapter.notifyItemRangeInserted(preSize, newSize);
                }
            }
            fragment.loading = false;
            if (fragment.refreshing) {
                fragment.recyclerView.setRefreshing(false);
                fragment.refreshing = false;
            }
            fragment.recyclerView.onRefreshCompleted();
            if (fragment.mainActivity != null) {
                // Reset the state
                fragment.mainActivity.setHidden();
            }
        }
        catch (Exception e) {}
    }
}
