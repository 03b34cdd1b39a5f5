/*
 * Runs on the main thread with the unfollow status. Status "1" clears isFollow and restyles
 * followButton with the follow text, colour and background. Any other status shows a
 * network-unavailable toast.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class FollowResultTask implements Runnable {
    final FollowCallback owner;
    final String status;

    FollowResultTask(FollowCallback owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        // Writing the check as "1".equals(status) lets a null status reach the toast branch
        // without a NullPointerException.
        if ("1".equals(status)) {
            owner.owner.activity.isFollow = false;
            owner.owner.activity.followButton.setBackgroundResource(
                    R.drawable.shape_follow_org_tra);
            owner.owner.activity.followButton.setText(R.string.follow);
            owner.owner.activity.followButton.setTextColor(
                    owner.owner.activity.context.getResources().getColor(
                            R.color.blue_400));
        } else {
            ToastUtil.showShortToast(owner.owner.activity.context, R.string.network_unavailabe);
        }
    }
}
