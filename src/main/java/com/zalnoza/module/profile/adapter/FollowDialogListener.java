package com.zalnoza.module.profile.adapter;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.community.FollowManager;

/**
 * Handler for the confirmation dialog. Only action 1001 unfollows the row's user; any other action
 * does nothing. The result goes to UnfollowRequestCallback.
 */
class FollowDialogListener extends ActionHandler {

    final FollowClickListener clickListener;

    FollowDialogListener(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction(int action, Object... params) {
        switch (action) {
            case 1001:
                FollowManager.getInstance().unfollow(
                        clickListener.adapter.context,
                        clickListener.adapter.users.get(clickListener.position).getEmail(),
                        new UnfollowRequestCallback(this));
                break;
        }
    }
}
