/*
 * On a click it sends message code 0 to the activity's pageMessageHandler and calls retrieveData,
 * with no network check first.
 */
package com.zalnoza.module;

import android.os.Message;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PageStateBaseActivity activity;

    RetryClickListener(PageStateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 0;
        activity.pageMessageHandler.sendMessage(msg);
        activity.retrieveData();
    }
}
