/*
 * Result callback for the unfollow request. The result is cast to a status String and posted as a
 * FollowResultTask to the main looper. A failed request does nothing.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;

class FollowCallback implements com.zalnoza.usertools.ResultCallback {
    final FollowHandler owner;

    FollowCallback(FollowHandler owner) {
        this.owner = owner;
    }

    @Override
    public void notifyData(Object o) {
        postResult((String)o);
    }

    @Override
    public void onRequestFailed(Exception e) {

    }

    public void postResult(String status) {
        new Handler(owner.activity.context.getMainLooper()).post(new FollowResultTask(this, status));
    }
}
