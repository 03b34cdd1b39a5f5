/*
 * Runs on the main thread with a follow reply. Every reply sets followEnabled back, hides the
 * spinner and shows the button again. A reply of "1" marks the user as followed, restyles the
 * button and adds one to the shown follower count. Any other reply only shows the
 * network-unavailable toast.
 */
package com.zalnoza.module.profile.activity;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;

class FollowUiUpdater implements Runnable{
    final FollowCallback callback;
    final String result;

    FollowUiUpdater(FollowCallback callback,String result) {
        this.callback=callback;
        this.result=result;
    }

    @Override
    public void run() {
        callback.activity.followEnabled = true;
        callback.activity.loadingProgress.setVisibility(View.GONE);
        callback.activity.followButton.setVisibility(View.VISIBLE);
        if ("1".equals(result)) {
            callback.activity.followState = 1;
            callback.activity.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
            callback.activity.followButton.setText(R.string.followingUp);
            callback.activity.followButton.setTextColor(callback.activity.getResources().getColor(R.color.white));
            // The count is read back from the text already on screen, so that text must parse as a
            // plain integer. For example, "41" becomes 42 and is then formatted by
            // StringUtil.formatCount.
            String followCountStr = callback.activity.followersText.getText().toString().trim();
            int currentFollow = Integer.valueOf(followCountStr);
            callback.activity.followersText.setText(StringUtil.formatCount(++currentFollow));
        } else {
            ToastUtil.showShortToast(callback.activity, R.string.network_unavailabe);
        }
    }
}
