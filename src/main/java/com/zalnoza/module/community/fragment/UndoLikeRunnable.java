/*
 * Runs on the main thread after a like request fails and reverts it. The count drops by one (6 to
 * 5), the topic is marked unliked and removed from local likes, and the list redraws.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UndoLikeRunnable implements Runnable {

    private final LikeCallback cb;

    UndoLikeRunnable(LikeCallback cb) {
        this.cb = cb;
    }

    @Override
    public void run() {
        int likeCount1 = Integer.valueOf(cb.topic.getLikeCount()) - 1;
        cb.topic.setLikeCount(likeCount1);
        cb.topic.setParseok(0);
        PraiseAnimator.showPraiseState(cb.likeIcon, cb.likeText, likeCount1, 99999, 0);
        cb.topic.setClickStatus(0);
        CommunityManager.getInstance().removeLikeLocally(cb.outer.fragment.getActivity(), cb.topic.getTopicId());
        cb.outer.fragment.adapter.notifyDataSetChanged();
    }
}
