/*
 * Main-thread rollback after an unlike request fails, the reverse of LikeFailTask. likeCount goes
 * up by one and is copied into communityData, and the item is added back to likeUsers. The avatars
 * are then redrawn, likeState becomes 1, and the local like record for topicId is saved before
 * showPraised updates the button.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.PraiseAnimator;

class UnlikeFailTask implements Runnable {
    final UnlikeCallback2 owner;

    UnlikeFailTask(UnlikeCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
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
