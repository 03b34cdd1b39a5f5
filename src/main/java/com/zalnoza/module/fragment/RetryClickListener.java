/*
 * Retry handler that checks connectivity before reloading: with no network it posts message 2 to
 * the page handler and sends no request, otherwise it posts message 0 and reloads.
 */
package com.zalnoza.module.fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class RetryClickListener implements View.OnClickListener {
    final BaseWorksFragment fragment;

    RetryClickListener(BaseWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();
        boolean netAvailable = NetworkUtil.isNetworkAvailable(fragment.getActivity());
        if (!netAvailable) {
            msg.what = 2;
            fragment.pageHandler.sendMessage(msg);
        } else {
            msg.what = 0;
            fragment.pageHandler.sendMessage(msg);
            // Reload data
            fragment.page = 1;
            fragment.retrieveData();
        }
    }
}
