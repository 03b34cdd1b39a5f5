/*
 * Runnable that posts a prepared JSON body to the block-topic endpoint and hands the raw reply
 * string to the callback, on whatever thread runs it.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.util.HttpUtil;

class BlockTopicTask implements Runnable {
    final FollowManager manager;
    final String jsonString;
    final ResultCallback callback;

    BlockTopicTask(FollowManager manager, String jsonString, ResultCallback callback) {
        this.manager = manager;
        this.jsonString = jsonString;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = HttpUtil.postJson(
                "http://u.service.example/usermanagerapi/usermanager/block/blockTopic",
                jsonString);
        // With a null callback the request still runs and its reply is dropped; otherwise the
        // reply is passed on without checking its value.
        if (callback != null) {
            callback.notifyData(result);
        }
    }
}
