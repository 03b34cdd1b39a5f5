/*
 * Turns a quick double tap on MembersActivity's action-bar title into a jump to the top of
 * whichever member list is showing, using the activity's lastClickTime to measure the gap.
 */
package com.zalnoza.module.members;

import android.view.View;

class ActionTitleClickListener implements View.OnClickListener {
    final MembersActivity activity;

    ActionTitleClickListener(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    @Override
    public void onClick(View v) {
        // a second tap within a second scrolls the visible list back to the top
        if (System.currentTimeMillis() - this.activity.lastClickTime < 1000) {
            // Only the first visible fragment, checked in the order followers, following, new
            // members, is scrolled.
            if (this.activity.followesFragment != null && !this.activity.followesFragment.isHidden()) {
                this.activity.followesFragment.getFollowListView().getRefreshableView().setSelection(0);
            } else if (this.activity.followingFragment != null && !this.activity.followingFragment.isHidden()) {
                this.activity.followingFragment.getFollowListView().getRefreshableView().setSelection(0);
            } else if (this.activity.memberNewFragment != null && !this.activity.memberNewFragment.isHidden()) {
                this.activity.memberNewFragment.getFollowListView().getRefreshableView().setSelection(0);
            }
        }
        // Set on every tap, so taps at 0, 700 and 1900 ms scroll only on the second: 1900 - 700 =
        // 1200 is not under 1000.
        this.activity.lastClickTime = System.currentTimeMillis();
    }
}
