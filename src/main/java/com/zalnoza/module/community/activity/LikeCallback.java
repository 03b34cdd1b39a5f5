/*
 * Receives the server's answer to a like request started by CommunityActionHandler and moves the
 * handling to the main thread. There, LikeResponseRunnable or LikeFailureRunnable updates the row.
 * The topic and the two row views captured at tap time are kept, so the runnables change that
 * exact topic object and those views.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class LikeCallback implements ResultCallback {

    final CommunityActionHandler outer;
    final CommunityJsonTO topic;
    final ImageView imageView;
    final TextView textView;

    LikeCallback(CommunityActionHandler mainActionAdapter, CommunityJsonTO topic, ImageView imageView, TextView textView) {
        this.outer = mainActionAdapter;
        this.topic = topic;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void notifyData(Object data) {
        onLikeSucceeded((CommunityJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        // A Handler on the main looper of the activity's context runs the runnable on the UI
        // thread, whichever thread the request finished on, because the views may only be changed
        // there.
        Handler mainAreaHandler = new Handler(outer.activity.context.getMainLooper());
        mainAreaHandler.post(new LikeFailureRunnable(this));
    }

    public void onLikeSucceeded(CommunityJsonTO resultData) {
        Handler mainAreaHandler = new Handler(outer.activity.context.getMainLooper());
        mainAreaHandler.post(new LikeResponseRunnable(this, resultData));
    }
}
