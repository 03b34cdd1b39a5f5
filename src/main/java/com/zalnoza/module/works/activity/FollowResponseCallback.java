/*
 * Receives the follow request's result and hands it to the main thread, where FollowUpdateRunnable
 * updates the button.
 */
package com.zalnoza.module.works.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

class FollowResponseCallback implements ResultCallback{
    final FollowClickListener parent;
    FollowResponseCallback(FollowClickListener p){
        parent=p;
    }
    @Override
    public void notifyData(Object o) {
        // The result must be a String; any other type throws ClassCastException at this cast.
        handleResult((String)o);
    }

    @Override
    public void onRequestFailed(Exception exception) {

    }
    public void handleResult(String result){
        // View changes must run on the main looper, whatever thread delivers the result.
        Handler handler = new Handler(parent.parent.outer.appContext.getMainLooper());
        handler.post(new FollowUpdateRunnable(FollowResponseCallback.this,result));
    }

}
