/*
 * Runnable that posts a follow or unfollow body to the given uri and, only when the server replies
 * exactly "1", mirrors the change locally through FollowHelper, adding the email when add is true
 * and removing it otherwise. The raw reply then goes to the callback whatever its value.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.helper.follow.FollowHelper;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.util.HttpUtil;

/**
 * 关注的网络请求任务
 * 
 * 
 */
class FollowRequestTask implements Runnable {
    final FollowManager manager;
    final String email;
    final String uri;
    final boolean add;
    final ResultCallback callback;
    final String jsonString;

    FollowRequestTask(FollowManager manager, String uri, String jsonString, boolean add, String email, ResultCallback callback) {
        this.manager = manager;
        this.uri = uri;
        this.jsonString = jsonString;
        this.add = add;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = HttpUtil.postJson(uri, jsonString);
        // Any other reply, such as "0", leaves the local follow list untouched.
        if ("1".equals(result)) {
            if (add) {
                FollowHelper.addFollow(email);
            } else {
                FollowHelper.removeFollow(email);
            }
        }
        // The local update happens before the callback, so a listener that rereads FollowHelper
        // sees the new state.
        if (callback != null) {
            callback.notifyData(result);
        }
    }
}
