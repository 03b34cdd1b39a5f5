package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UnlikeResponseRunnable implements Runnable {

    final UnlikeCallback caller;
    final CommunityJsonTO topic;

    UnlikeResponseRunnable(UnlikeCallback callback, CommunityJsonTO topic) {
        this.caller = callback;
        this.topic = topic;
    }

    @Override
    public void run() {
        // The field named topic is the server result, not the row (caller.topic). Status "0"
        // undoes the unlike; other statuses keep it.
        if (topic.getStatus().equals("0")) {
            int count = Integer.valueOf(caller.topic.getLikeCount()) + 1;
            caller.topic.setLikeCount(count);
            caller.topic.setParseok(1);
            CommunityManager.getInstance().saveLikeLocally(caller.outer.activity, caller.topic.getTopicId());
            PraiseAnimator.showPraised(caller.imageView, caller.textView, count, 99999);
        }
        // clickStatus is cleared on every outcome.
        caller.topic.setClickStatus(0);
        caller.outer.activity.adapter.notifyDataSetChanged();
    }
}
