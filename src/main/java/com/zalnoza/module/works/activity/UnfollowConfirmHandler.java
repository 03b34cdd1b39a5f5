/*
 * Receives the choice from the unfollow confirmation sheet. Only action id 1001 sends the unfollow
 * request, whose result goes to UnfollowRequestCallback; other ids do nothing.
 */
package com.zalnoza.module.works.activity;

import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.community.FollowManager;

class UnfollowConfirmHandler extends ActionHandler {
    final FollowClickListener parent;
    UnfollowConfirmHandler(FollowClickListener p){
        parent=p;
    }
    @Override
    public void onAction(int actionId, Object... params) {
        switch (actionId) {
            case 1001:
                FollowManager.getInstance().unfollow(parent.parent.outer.appContext, parent.work.getEmail(),
                        new UnfollowRequestCallback(UnfollowConfirmHandler.this));
                break;
        }

    }
}
