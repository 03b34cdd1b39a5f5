/*
 * Main-thread handler for a delivered unlike result, built by UnlikeCallback2 with the response
 * and the LikeUser entry that the unlike took out.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UnlikeResultTask implements Runnable {
    final UnlikeCallback2 owner;
    final CommunityJsonTO info;

    UnlikeResultTask(UnlikeCallback2 owner, CommunityJsonTO info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // Status "1" only sets likeState to 0. Any other status runs the same changes as
        // UnlikeFailTask. info and its status are expected to be non-null.
        if (info.getStatus().equals("1")) {
            owner.activity.likeState = 0;
        } else {
            // Example: with likeCount 3 and a refused status, likeCount becomes 4 and
            // communityData gets 4. The item is appended to the end of likeUsers, the praise text
            // shows 4, and showPraised is called with 4.
            owner.activity.likeCount++;
            owner.activity.communityData.setLikeCount(owner.activity.likeCount);
            owner.activity.likeUsers.add(owner.item);
            owner.activity.showPhotos();
            owner.activity.likeState = 1;
            owner.activity.praiseText.setText(
                    owner.activity.getString(R.string.likesUP,
                            owner.activity.likeCount));
            CommunityManager.getInstance().saveLikeLocally(owner.activity, owner.activity.topicId);
            PraiseAnimator.showPraised(owner.activity.likeButton,
                    owner.activity.likeCountText, owner.activity.likeCount, 99999);
        }
    }
}
