/*
 * Rolls back a like after its request failed: the count drops by one, the topic is marked unliked,
 * the stored like is removed and the list is redrawn.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class LikeFailureRunnable implements Runnable {

    final LikeCallback callback;

    LikeFailureRunnable(LikeCallback likeCallback) {
        this.callback = likeCallback;
    }

    @Override
    public void run() {
        // The count already includes the +1 made at tap time, so a shown 8 goes back to 7.
        int count = Integer.valueOf(callback.topic.getLikeCount()) - 1;
        callback.topic.setLikeCount(count);
        callback.topic.setParseok(0);
        PraiseAnimator.showPraiseState(callback.imageView, callback.textView, count, 99999, 0);
        callback.topic.setClickStatus(0);
        CommunityManager.getInstance().removeLikeLocally(callback.outer.activity, callback.topic.getTopicId());
        callback.outer.activity.adapter.notifyDataSetChanged();
    }
}
