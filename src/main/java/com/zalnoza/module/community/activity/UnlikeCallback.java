/*
 * Takes the server's answer to an unlike request started by CommunityActionHandler and posts the
 * row update to the main thread. An answer goes to UnlikeResponseRunnable and an error to
 * UnlikeFailureRunnable. It holds the topic and views from the tap, so any rollback changes the
 * same row.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class UnlikeCallback implements ResultCallback {

    final CommunityActionHandler outer;
    final CommunityJsonTO topic;
    final ImageView imageView;
    final TextView textView;

    UnlikeCallback(CommunityActionHandler outer, CommunityJsonTO topic, ImageView imageView, TextView textView) {
        this.outer = outer;
        this.topic = topic;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void notifyData(Object data) {
        onUnlikeSucceeded((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception t) {
        // A main-looper Handler is made per call; posting through it runs the runnable on the UI
        // thread whatever thread the request finished on.
        Handler handler = new Handler(outer.activity.context.getMainLooper());
        handler.post(new UnlikeFailureRunnable(this));
    }

    public void onUnlikeSucceeded(CommunityJsonTO resultData) {
        Handler handler = new Handler(outer.activity.context.getMainLooper());
        handler.post(new UnlikeResponseRunnable(this, resultData));
    }
}
