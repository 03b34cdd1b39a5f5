/*
 * Finishes a load that brought nothing new: on the first page it posts message 2 to the page
 * handler, on later pages it steps the page counter back, then it ends the refresh state and
 * clears the loading flag.
 */
package com.zalnoza.module.fragment;

import android.os.Message;

class LoadCompleteTask implements Runnable {
    final BaseWorksFragment fragment;

    LoadCompleteTask(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // End of refresh
        Message msg = new Message();
        if (fragment.page == 1) {
            msg.what = 2;
            fragment.pageHandler.sendMessage(msg);
        } else {
            // Undoes the increment made by load-more, e.g. page 3 returns to 2, so the next
            // load-more asks for page 3 again.
            fragment.page--;
        }

        if (fragment.refreshing) {
            fragment.recyclerView.setRefreshing(false);
            fragment.refreshing = false;
        }
        fragment.recyclerView.onRefreshCompleted();
        if (fragment.mainActivity != null) {
            // Reset the state
            fragment.mainActivity.setHidden();
        }
        fragment.loading = false;
    }
}
