/*
 * Handles the action chosen in the bottom sheet that OtherUserHomeActivity shows for a user who is
 * already followed. Code 1001 sends an unfollow request whose reply goes to UnfollowCallback;
 * other codes are ignored.
 */
package com.zalnoza.module.profile.activity;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.community.FollowManager;

class HomeActionHandler extends ActionHandler {
    final OtherUserHomeActivity activity;

    HomeActionHandler(OtherUserHomeActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onAction(int what, Object... obj) {
        switch (what) {
            case 1001:
                FollowManager.getInstance().unfollow(activity, activity.email, new UnfollowCallback(this));
                break;
        }
    }
}
