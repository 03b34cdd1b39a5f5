/*
 * Retry for the empty state: it resets to page 1, starts a reload and sends code 0 to the
 * page-state handler.
 */
package com.zalnoza.module.community.fragment;

import android.os.Message;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    private final CommunityBaseFragment fragment;

    ReloadClickListener(CommunityBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 0;

        fragment.page = 1;
        fragment.retrieveData();
        fragment.stateHandler.sendMessage(msg);
    }
}
