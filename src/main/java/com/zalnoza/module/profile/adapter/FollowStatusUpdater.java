/*
 * Runs on the main thread after a follow request returns, and shows again the button that the
 * click listener hid behind the loading bar. A result of "1" sets both follow flags on the row's
 * user to "1", so a later bind or tap treats the row as followed, and it gives the button the
 * followed style. Any other result leaves the data unchanged and shows a network toast.
 */
package com.zalnoza.module.profile.adapter;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class FollowStatusUpdater implements Runnable {

    final String result;
    final FollowRequestCallback callback;

    FollowStatusUpdater(FollowRequestCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // change view.
        callback.clickListener.holder.loadingBar.setVisibility(View.GONE);
        callback.clickListener.holder.followButton.setVisibility(View.VISIBLE);

        if ("1".equals(result)) {
            // set the button to unfollow
            callback.clickListener.adapter.users.get(callback.clickListener.position).setStatus("1");
            callback.clickListener.adapter.users.get(callback.clickListener.position).setIsFollower("1");

            callback.clickListener.holder.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
            // the user has followed, tap to unfollow
            callback.clickListener.holder.followButton.setText(R.string.followingUp);
            callback.clickListener.holder.followButton.setTextColor(callback.clickListener.adapter.context.getResources().getColor(R.color.white));
        } else {
            ToastUtil.showShortToast(callback.clickListener.adapter.context, R.string.network_unavailabe);
        }
    }
}
