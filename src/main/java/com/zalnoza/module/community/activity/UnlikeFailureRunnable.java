/*
 * Restores a like after the unlike request failed: the count goes back up by one, the topic is
 * marked liked again and saved as liked locally, the icon is redrawn and the click status is
 * reset.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UnlikeFailureRunnable implements Runnable {

    final UnlikeCallback caller;

    UnlikeFailureRunnable(UnlikeCallback callback) {
        this.caller = callback;
    }

    @Override
    public void run() {
        // The count already includes the −1 made at tap time, so a shown 6 becomes 7 again.
        int count = Integer.valueOf(caller.topic.getLikeCount()) + 1;
        caller.topic.setLikeCount(count);
        caller.topic.setParseok(1);
        PraiseAnimator.showPraised(caller.imageView, caller.textView, count, 99999);
        caller.topic.setClickStatus(0);
        CommunityManager.getInstance().saveLikeLocally(caller.outer.activity, caller.topic.getTopicId());
        caller.outer.activity.adapter.notifyDataSetChanged();
    }
}
