/*
 * Applies the server's answer to a like on the main thread. A status of "0" undoes the like made
 * at tap time and removes it from local storage; any other status keeps it. In either case the
 * row's click status is reset and the list is redrawn.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class LikeResponseRunnable implements Runnable {

    final LikeCallback callback;
    final CommunityJsonTO resultData;

    LikeResponseRunnable(LikeCallback likeCallback, CommunityJsonTO result) {
        this.callback = likeCallback;
        this.resultData = result;
    }

    @Override
    public void run() {
        if (resultData.getStatus().equals("0")) {
            // Example: the tap turned 7 into 8, and status "0" brings it back to 7.
            int count = Integer.valueOf(callback.topic.getLikeCount()) - 1;
            callback.topic.setLikeCount(count);
            callback.topic.setParseok(0);
            PraiseAnimator.showPraiseState(callback.imageView, callback.textView, count, 99999, 0);
            CommunityManager.getInstance().removeLikeLocally(callback.outer.activity, callback.topic.getTopicId());
        }
        // Cleared on both outcomes, matching the offline path in CommunityActionHandler.
        callback.topic.setClickStatus(0);
        callback.outer.activity.adapter.notifyDataSetChanged();
    }
}
