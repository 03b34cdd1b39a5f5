/*
 * Handles taps on a work's follow button. A signed-out user is sent to login, and a followed
 * author gets an unfollow confirmation sheet handled by UnfollowConfirmHandler. Otherwise a follow
 * request is sent while a spinner replaces the button. All later steps reach back to this
 * listener's work, adapter and holder fields.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.helper.follow.FollowHelper;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.FollowManager;
import com.zalnoza.usertools.community.UserAccountService;

class FollowClickListener implements View.OnClickListener{
    final FamesWorkJsonTO work;
    final WorksDetailActivity.WorksPagerAdapter parent;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    FollowClickListener(WorksDetailActivity.WorksPagerAdapter p,FamesWorkJsonTO w,WorksDetailActivity.WorksPagerAdapter.PageViewHolder h){
        parent=p;
        work=w;
        holder=h;
    }
    @Override
    public void onClick(View v) {
        // check login
        if (UserAccountService.getInstance().getCurrentParams(parent.outer.appContext) == null) {
            parent.outer.goLogin(1001);
        } else {
            // Starts from the work's own flag, where only the exact string "1" means followed.
            boolean unfollow="1".equals(work.getIsFollower());
            // FollowHelper's state for the email overrides that flag. isFollowed is tested first,
            // so it wins if both checks report true.
            if(FollowHelper.isFollowed(work.getEmail())){
                unfollow=true;
            } else if(FollowHelper.isUnfollowed(work.getEmail())){
                unfollow=false;
            }
            // Taps are throttled by a shared static timestamp: a tap 1500 ms after the last shown
            // sheet gives 1500 > 2000, which is false, so nothing happens.
            if(unfollow){
                // already followed, unfollow
                if(System.currentTimeMillis()-ClickGuard.lastClickTime>2000) {
                    (new CustomBottomView(parent.outer.appContext,"1", new UnfollowConfirmHandler(FollowClickListener.this))).show();
                    // The timestamp is stamped only after the sheet shows, so throttled taps do
                    // not extend the 2000 ms window.
                    ClickGuard.lastClickTime=System.currentTimeMillis();
                }
            }else{
                // follow request
                holder.likeProgress.setVisibility(View.VISIBLE);
                // The spinner stays visible and the button stays hidden until FollowUpdateRunnable
                // restores them on the main thread.
                holder.followButton.setVisibility(View.GONE);
                FollowManager.getInstance().follow(parent.outer.appContext, work.getEmail(), new FollowResponseCallback(FollowClickListener.this));
            }
        }
    }
}
