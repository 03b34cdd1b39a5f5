/*
 * Runs on the main thread with an unfollow reply. A reply of "1" sets followState back to 0,
 * restyles the button as a follow button and lowers the shown follower count by one. Any other
 * reply shows the network-unavailable toast.
 */
package com.zalnoza.module.profile.activity;

import com.zalnoza.R;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;

class UnfollowUiUpdater implements Runnable{
    final UnfollowCallback callback;
    final String result;

    UnfollowUiUpdater(UnfollowCallback callback,String result) {
        this.callback=callback;
        this.result=result;
    }

    @Override
    public void run() {
        // Unlike the follow path, followEnabled and the spinner are not touched here, because the
        // unfollow path never changes them.
        if ("1".equals(result)) {
            callback.homeHandler.activity.followState = 0;
            callback.homeHandler.activity.followButton.setBackgroundResource(R.drawable.shape_follow_blue_tra);
            callback.homeHandler.activity.followButton.setText(R.string.follow);
            callback.homeHandler.activity.followButton.setTextColor(callback.homeHandler.activity.getResources().getColor(R.color.white));

            // The count is read back from the view, so it must parse as a plain integer. For
            // example, "42" becomes 41 before StringUtil.formatCount formats it.
            String followCountStr = callback.homeHandler.activity.followersText.getText().toString().trim();
            int currentFollow = Integer.valueOf(followCountStr);
            callback.homeHandler.activity.followersText.setText(StringUtil.formatCount(--currentFollow));
        } else {
            ToastUtil.showShortToast(callback.homeHandler.activity, R.string.network_unavailabe);
        }
    }
}
