/*
 * Receives the result of the post detail request and fills the header views it was built with. A
 * result is stored in activity.community, and PrepareDetailsRunnable is then posted to the main
 * looper, so the view work runs on the main thread whatever thread delivers the result. On failure
 * it can switch to the removed-post layout through ShowEmptyViewRunnable.
 */
package com.zalnoza.module.profile.activity;

import android.os.Handler;
import android.widget.TextView;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class ReplyDataCallback implements ResultCallback {

    final NewReplyActivity activity;
    final TextView userNameView, postTimeView, titleView, contentView;

    ReplyDataCallback(NewReplyActivity activity, TextView userNameView, TextView postTimeView, TextView titleView, TextView contentView) {
        this.activity = activity;
        this.userNameView = userNameView;
        this.postTimeView = postTimeView;
        this.titleView = titleView;
        this.contentView = contentView;
    }

    @Override
    public void notifyData(Object result) {
        CommunityJsonTO jsonTO = (CommunityJsonTO) result;
        handleReplyData(jsonTO);
    }

    @Override
    public void onRequestFailed(Exception e) {
        // Only an exception with a null message leads to the empty view; a failure that carries a
        // message changes nothing here.
        if (e.getMessage() == null) {
            Handler mainHandler = new Handler(activity.getMainLooper());

            Runnable myRunnable = new ShowEmptyViewRunnable(this);

            mainHandler.post(myRunnable);
        }
    }

    public void handleReplyData(CommunityJsonTO jsonTO) {

        // A null result leaves the earlier community in place, but the header is still rebuilt
        // from it.
        if (jsonTO != null) {
            activity.community = jsonTO;
        }

        Handler mainHandler = new Handler(activity.getMainLooper());

        Runnable myRunnable = new PrepareDetailsRunnable(this);

        mainHandler.post(myRunnable);

    }

}
