/*
 * Main-thread rollback after a like request fails. It decrements likeCount, copies it into
 * communityData and removes the item from likeUsers. It then redraws the avatars, sets likeState
 * to 0, updates the text and button, and removes the local like record for topicId.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class LikeFailTask implements Runnable {
    final LikeCallback2 owner;

    LikeFailTask(LikeCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.likeCount--;
        owner.activity.communityData.setLikeCount(owner.activity.likeCount);
        owner.activity.likeUsers.remove(owner.item);
        owner.activity.showPhotos();
        owner.activity.likeState = 0;
        owner.activity.praiseText.setText(owner.activity.getString(R.string.likesUP,
                owner.activity.likeCount));
        PraiseAnimator.showPraiseState(owner.activity.likeButton,
                owner.activity.likeCountText, owner.activity.likeCount, 99999, 1);
        CommunityManager.getInstance().removeLikeLocally(owner.activity, owner.activity.topicId);
    }
}
