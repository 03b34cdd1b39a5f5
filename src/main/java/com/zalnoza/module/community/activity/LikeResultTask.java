/*
 * Main-thread handler for a delivered like result, built by LikeCallback2 with the response and
 * the LikeUser entry for this like.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class LikeResultTask implements Runnable {
    final LikeCallback2 owner;
    final CommunityJsonTO info;

    LikeResultTask(LikeCallback2 owner, CommunityJsonTO info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Status "1" only sets likeState to 1. Any other status runs the same rollback as
        // LikeFailTask. info and its status are expected to be non-null.
        if (info.getStatus().equals("1")) {
            owner.activity.likeState = 1;
        } else {
            // Example: with likeCount 5 and a refused status, likeCount becomes 4, communityData
            // gets 4, the item leaves likeUsers, and the praise text and button both show 4.
            owner.activity.likeCount--;
            owner.activity.communityData.setLikeCount(owner.activity.likeCount);
            owner.activity.likeUsers.remove(owner.item);
            owner.activity.showPhotos();
            owner.activity.likeState = 0;
            CommunityManager.getInstance().removeLikeLocally(owner.activity, owner.activity.topicId);
            owner.activity.praiseText.setText(
                    owner.activity.getString(R.string.likesUP,
                            owner.activity.likeCount));
            PraiseAnimator.showPraiseState(owner.activity.likeButton,
                    owner.activity.likeCountText, owner.activity.likeCount, 99999, 1);
        }
    }
}
