/*
 * Runs on the main thread after an unfollow request. It clears the work's follow flag and restores
 * the button's follow look, or shows a network toast.
 */
package com.zalnoza.module.works.activity;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class UnfollowRunnable implements Runnable{
    final UnfollowRequestCallback parent;
    final String result;
    UnfollowRunnable(UnfollowRequestCallback p,String r){
        parent=p;
        result=r;
    }
    @Override
    public void run() {
        // Only "1" means success. Button visibility is left alone because the unfollow path never
        // hides the button.
        if ("1".equals(result)) {
            parent.parent.parent.work.setIsFollower("0");
            parent.parent.parent.holder.followButton.setBackgroundResource(R.drawable.shape_follow_org_tra);
            parent.parent.parent.holder.followButton.setText(R.string.follow);
            parent.parent.parent.holder.followButton.setTextColor(parent.parent.parent.parent.outer.appContext.getResources().getColor(R.color.blue_400));
        } else {
            ToastUtil.showShortToast(parent.parent.parent.parent.outer.appContext, R.string.network_unavailabe);
        }
    }
}
