/*
 * Completion handler for an optimistic unlike; it holds the topic and its icon and count views.
 * Both outcomes post to the main looper so view updates run on the main thread. A failure always
 * restores the like through LikeRunnable, while a response restores it through
 * LikeIfStatusRunnable only when its status is "0".
 */
package com.zalnoza.module.community.fragment;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

class UnlikeCallback implements ResultCallback {
    final CommunityActionListener outer;
    final CommunityJsonTO topic;
    final ImageView likeIcon;
    final TextView likeText;

    UnlikeCallback(CommunityActionListener outer, CommunityJsonTO topic, ImageView img, TextView tv) {
        this.outer = outer;
        this.topic = topic;
        this.likeIcon = img;
        this.likeText = tv;
    }

    @Override
    public void notifyData(Object data) {
        CommunityJsonTO communityTo = (CommunityJsonTO) data;
        handleResult(communityTo);
    }

    @Override
    public void onRequestFailed(Exception e) {
        Handler mainHandler = new Handler(outer.fragment.context.getMainLooper());
        mainHandler.post(new LikeRunnable(this));
    }

    public void handleResult(final CommunityJsonTO result) {
        Handler mainHandler = new Handler(outer.fragment.context.getMainLooper());
        mainHandler.post(new LikeIfStatusRunnable(this, result));
    }
}
