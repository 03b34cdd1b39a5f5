/*
 * Handles the retry tap on ProfileBlogFragment's error view. With no network, it sends message
 * code 2 again and fetches nothing. Otherwise, it sends code 0 and starts a fetch.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.os.Message;
import android.view.View;

import com.zalnoza.util.NetworkUtil;

class NetworkRetryClickListener implements View.OnClickListener {
    final ProfileBlogFragment fragment;

    NetworkRetryClickListener(ProfileBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Message msgWhat = new Message();
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            msgWhat.what = 2;
            fragment.messageHandler.sendMessage(msgWhat);
        } else {
            msgWhat.what = 0;
            fragment.messageHandler.sendMessage(msgWhat);
            // page is not reset, so the fetch repeats whatever page the counter holds.
            fragment.retrieveData();
        }
    }
}
