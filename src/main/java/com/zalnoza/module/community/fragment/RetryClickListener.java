/*
 * Retries the list load from the error view. Without a network it sends state 2 to stateHandler.
 * Otherwise it sends state 0 and requests page 1.
 */
package com.zalnoza.module.community.fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class RetryClickListener implements View.OnClickListener {
    final CommunityBaseFragment fragment;

    RetryClickListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Message msg = new Message();

        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            msg.what = 2;
        } else {
            msg.what = 0;
            fragment.page = 1;
            fragment.retrieveData();
        }

        // In the online case the message is sent after retrieveData has been called.
        fragment.stateHandler.sendMessage(msg);
    }
}
