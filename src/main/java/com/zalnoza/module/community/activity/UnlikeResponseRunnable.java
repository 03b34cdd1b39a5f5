/*
 * Applies the server's answer to an unlike on the main thread, mirroring LikeResponseRunnable with
 * the direction reversed. When the unlike is rejected, it restores the like count, the liked flag
 * and the locally stored like.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UnlikeResponseRunnable implements Runnable {

    final UnlikeCallback caller;
    final CommunityJsonTO result;

    UnlikeResponseRunnable(UnlikeCallback callback, CommunityJsonTO result) {
        this.caller = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // result is the server's answer; the row is caller.topic. Status "0" undoes the unlike;
        // other statuses keep it.
        if (result.getStatus().equals("0")) {
            // Example: the tap turned 7 into 6, and status "0" brings it back to 7.
            int count = Integer.valueOf(caller.topic.getLikeCount()) + 1;
            caller.topic.setLikeCount(count);
            caller.topic.setParseok(1);
            CommunityManager.getInstance().saveLikeLocally(caller.outer.activity, caller.topic.getTopicId());
            PraiseAnimator.showPraised(caller.imageView, caller.textView, count, 99999);
        }
        // Reset on both outcomes, after which the whole list is redrawn.
        caller.topic.setClickStatus(0);
        caller.outer.activity.adapter.notifyDataSetChanged();
    }
}
