/*
 * Handles a tap on a page's like button. After the login, network and double-tap checks, it raises
 * the work's like count locally, refreshes both count labels with an animation and sends the like
 * through FamesApi with an UnlikeCallback. holder.likeStatus acts as a lock: it is set to 1 on
 * entry and set back to 0 on every early exit, so it stays 1 only once a like has been sent.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PraiseAnimator;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;

class LikeClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;
    final int position;

    LikeClickListener(WorksDetailActivity.WorksPagerAdapter owner, WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold: the page is not yet liked, and 2000 ms have passed since any
        // guarded tap recorded in the shared ClickGuard.
        if (holder.likeStatus == 0 && System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
            holder.likeStatus = 1;
            ClickGuard.lastClickTime = System.currentTimeMillis();

            // The login state is read again on each tap, so a login made since the page was bound
            // is counted, and a missing login opens login with request code 2.
            owner.activity.loginParam = UserAccountService.getInstance().getCurrentParams(owner.activity.appContext);
            if (owner.activity.loginParam == null) {
                owner.activity.goLogin(2);
                holder.likeStatus = 0;
                return;
            }

            if (owner.works != null && owner.works.size() > 0) {
                if (!NetworkUtil.isNetworkAvailable(owner.activity.appContext)) {
                    holder.likeStatus = 0;
                    ToastUtil.showToast(owner.activity.appContext, owner.activity.getString(R.string.network_unavailabe));
                    return;
                }

                FamesWorkJsonTO work = owner.works.get(position);
                // Example: a like count read as 41 becomes 42 in the holder, in the work and on
                // both labels.
                int newLikeCount = StringUtil.intOrZero(work.getLikeCount()) + 1;

                holder.likeCount = newLikeCount;
                // likeCount takes the new count before cachePageState stores the page state.
                owner.cachePageState(position);

                work.setLikeCount(newLikeCount);
                holder.likeCountLabel.setText(StringUtil.formatCount(newLikeCount));
                holder.likeCountText.setText(StringUtil.formatCount(newLikeCount));
                PraiseAnimator.showPraised(holder.likeIcon, holder.likeCountLabel, newLikeCount, 99999);
                FamesApi.getInstance().likeWork(owner.activity.appContext, work.getWorkId(), new UnlikeCallback(this, work));
            } else {
                holder.likeStatus = 0;
            }
        }
    }
}
