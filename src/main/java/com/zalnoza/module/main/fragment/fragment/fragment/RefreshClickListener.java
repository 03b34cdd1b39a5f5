/*
 * Handles a tap on ProfileBlogFragment's empty view by sending message code 0 and fetching the
 * current page again. Unlike NetworkRetryClickListener, it does not check the network itself and
 * leaves that to retrieveData.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.os.Message;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ProfileBlogFragment fragment;

    RefreshClickListener(ProfileBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Message msgWhat = new Message();
        msgWhat.what = 0;
        fragment.messageHandler.sendMessage(msgWhat);
        fragment.retrieveData();
    }
}
