/*
 * On tap, retries loading the search list from page 1, then sends message 0 to the activity's
 * handler.
 */
package com.zalnoza.module.community.activity;

import android.os.Message;
import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final CommunitySerchActivity outer;

    RetryClickListener(CommunitySerchActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 0;
        outer.page = 1;
        // Unlike SearchRetryClickListener, the network is not checked first, so the request is
        // made even when offline.
        outer.retrieveData();
        outer.handler.sendMessage(msg);
    }
}
