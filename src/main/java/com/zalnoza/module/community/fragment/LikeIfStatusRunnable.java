/*
 * Applies an unlike response on the main thread. Status "0" restores the like: for example, the
 * count goes from 4 back to 5, the topic is marked liked and saved locally. In every case the
 * click status resets to 0 and the list redraws.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class LikeIfStatusRunnable implements Runnable {
    private final UnlikeCallback cb;
    private final CommunityJsonTO result;

    LikeIfStatusRunnable(UnlikeCallback cb, CommunityJsonTO result) {
        this.cb = cb;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.getStatus().equals("0")) {
            int likeCount4 = Integer.valueOf(cb.topic.getLikeCount()) + 1;
            cb.topic.setLikeCount(likeCount4);
            cb.topic.setParseok(1);
            CommunityManager.getInstance().saveLikeLocally(cb.outer.fragment.getActivity(), cb.topic.getTopicId());
            PraiseAnimator.showPraised(cb.likeIcon, cb.likeText, likeCount4, 99999);
        }
        cb.topic.setClickStatus(0);
        cb.outer.fragment.adapter.notifyDataSetChanged();
    }
}
