/*
 * Runs on the main thread after an unlike request fails and restores the like. The count goes up
 * by one (4 to 5), the topic is saved locally as liked, and the list redraws.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class LikeRunnable implements Runnable {
    private final UnlikeCallback cb;

    LikeRunnable(UnlikeCallback cb) {
        this.cb = cb;
    }

    @Override
    public void run() {
        int likeCount3 = Integer.valueOf(cb.topic.getLikeCount()) + 1;
        cb.topic.setLikeCount(likeCount3);
        cb.topic.setParseok(1);
        PraiseAnimator.showPraised(cb.likeIcon, cb.likeText, likeCount3, 99999);
        cb.topic.setClickStatus(0);
        CommunityManager.getInstance().saveLikeLocally(cb.outer.fragment.getActivity(), cb.topic.getTopicId());
        cb.outer.fragment.adapter.notifyDataSetChanged();
    }
}
