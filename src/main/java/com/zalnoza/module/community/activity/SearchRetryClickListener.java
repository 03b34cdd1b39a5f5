/*
 * On tap, retries the search list only when the network is up: it reloads from page 1 and sends
 * message 0. When offline it sends message 2 instead, the same code CommunityListCallback sends
 * after a failed request.
 */
package com.zalnoza.module.community.activity;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class SearchRetryClickListener implements View.OnClickListener {

    final CommunitySerchActivity outer;

    SearchRetryClickListener(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        if (!NetworkUtil.isNetworkAvailable(outer)) {
            msg.what = 2;
        } else {
            msg.what = 0;
            outer.page = 1;
            outer.retrieveData();
        }
        outer.handler.sendMessage(msg);
    }
}
