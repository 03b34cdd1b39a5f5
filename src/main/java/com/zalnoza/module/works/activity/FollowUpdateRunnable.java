/*
 * Runs on the main thread after a follow request. It restores the follow button, then either marks
 * the work followed and restyles the button or shows a network toast.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class FollowUpdateRunnable implements Runnable{
    final FollowResponseCallback parent;
    final String result;
    FollowUpdateRunnable(FollowResponseCallback p,String r){
        parent=p;
        result=r;
    }
    @Override
    public void run() {
        // Undoes the spinner swap made in FollowClickListener, whatever the result.
        parent.parent.holder.likeProgress.setVisibility(View.GONE);
        parent.parent.holder.followButton.setVisibility(View.VISIBLE);
        // Only the exact string "1" counts as success; null or any other value takes the toast
        // branch.
        if ("1".equals(result)) {
            parent.parent.work.setIsFollower("1");
            parent.parent.holder.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
            parent.parent.holder.followButton.setText(R.string.followingUp);
            parent.parent.holder.followButton.setTextColor(parent.parent.parent.outer.appContext.getResources().getColor(R.color.white));
        } else {
            ToastUtil.showShortToast(parent.parent.parent.outer.appContext, R.string.network_unavailabe);
        }
    }
}
