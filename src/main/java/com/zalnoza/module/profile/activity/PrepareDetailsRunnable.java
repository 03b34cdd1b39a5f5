/*
 * Fills the post header on the main thread by passing the activity's avatar, the four text views
 * held by ReplyDataCallback and activity.community to prepareDetailsData.
 */
package com.zalnoza.module.profile.activity;

class PrepareDetailsRunnable implements Runnable {

    final ReplyDataCallback replyCallback;

    PrepareDetailsRunnable(ReplyDataCallback replyCallback) {
        this.replyCallback = replyCallback;
    }

    @Override
    public void run() {
        replyCallback.activity.prepareDetailsData(replyCallback.activity.mainUserAvatar, replyCallback.userNameView,
                replyCallback.postTimeView, replyCallback.titleView, replyCallback.contentView, replyCallback.activity.community);
    }
}
