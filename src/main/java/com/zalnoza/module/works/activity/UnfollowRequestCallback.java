/*
 * Receives the unfollow request's result and posts it to the main thread as an UnfollowRunnable.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

class UnfollowRequestCallback implements ResultCallback{
    final UnfollowConfirmHandler parent;
    UnfollowRequestCallback(UnfollowConfirmHandler lc){
        parent=lc;
    }
    @Override
    public void notifyData(Object o) {
        // A non-String result throws ClassCastException at this cast.
        handleResult((String)o);
    }

    @Override
    public void onRequestFailed(Exception exception) {

    }
    public void handleResult(String result){
        // View updates must run on the main looper, whatever thread calls back.
        Handler handler = new Handler(parent.parent.parent.outer.appContext.getMainLooper());
        handler.post(new UnfollowRunnable(UnfollowRequestCallback.this,result));
    }

}
