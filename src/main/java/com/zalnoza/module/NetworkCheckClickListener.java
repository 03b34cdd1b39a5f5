/*
 * On a click it checks connectivity: with no network it sends message code 2 to the activity's
 * pageMessageHandler and stops, otherwise it sends code 0 and then calls retrieveData.
 */
package com.zalnoza.module;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class NetworkCheckClickListener implements View.OnClickListener {
    final PageStateBaseActivity activity;

    NetworkCheckClickListener(PageStateBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            msg.what = 2;
            activity.pageMessageHandler.sendMessage(msg);
        } else {
            msg.what = 0;
            activity.pageMessageHandler.sendMessage(msg);
            activity.retrieveData();
        }
    }
}
