/*
 * Applies a like response on the main thread. Status "0" takes the like back: for example, the
 * count goes from 6 to 5, the topic is marked unliked and removed from local likes. In every case
 * the click status resets to 0 and the list redraws.
 */
package com.zalnoza.module.community.fragment;

import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UndoLikeIfStatusRunnable implements Runnable {

    private final CommunityJsonTO result;
    private final LikeCallback cb;

    UndoLikeIfStatusRunnable(LikeCallback cb, CommunityJsonTO result) {
        this.cb = cb;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.getStatus().equals("0")) {
            int likeCount2 = Integer.valueOf(cb.topic.getLikeCount()) - 1;
            cb.topic.setLikeCount(likeCount2);
            cb.topic.setParseok(0);
            PraiseAnimator.showPraiseState(cb.likeIcon, cb.likeText, likeCount2, 99999, 0);
            CommunityManager.getInstance().removeLikeLocally(cb.outer.fragment.getActivity(), cb.topic.getTopicId());
        }
        cb.topic.setClickStatus(0);
        cb.outer.fragment.adapter.notifyDataSetChanged();
    }
}
