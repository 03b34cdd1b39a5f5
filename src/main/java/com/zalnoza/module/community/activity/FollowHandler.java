/*
 * Action handler whose only code, 1001, asks FollowManager to unfollow the post author by
 * communityData's email, with FollowCallback receiving the status. Other codes are ignored.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.usertools.community.FollowManager;

/**
 * 关注操作的ActionHandler
 *
 *
 */
class FollowHandler extends com.zalnoza.module.base.ActionHandler {
    final CommunityDetailActivity activity;

    FollowHandler(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object... data) {
        switch (action) {
            case 1001://取关
                FollowManager.getInstance().unfollow(activity.context,
                        activity.communityData.getEmail(),
                        new FollowCallback(this));
                break;
            default:
                break;
        }
    }
}
