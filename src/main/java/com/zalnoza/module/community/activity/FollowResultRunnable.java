/*
 * Runs on the main thread to finish a follow request. It hides the loading bar and shows the
 * follow button again. A status of exactly "1" marks the activity as following and restyles the
 * button; any other status, including null, only shows the network-unavailable toast.
 */
package com.zalnoza.module.community.activity;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;

class FollowResultRunnable implements Runnable {
	final CommunityTextCallback outer;
	final String status;

	FollowResultRunnable(CommunityTextCallback callback, String status) {
		this.outer = callback;
		this.status = status;
	}

	@Override
	public void run() {
		outer.activity.followLoadingBar.setVisibility(View.GONE);
		outer.activity.followButton.setVisibility(View.VISIBLE);
		// The constant is on the left so that a null status falls to the else branch instead of
		// throwing.
		if ("1".equals(status)) {
			outer.activity.isFollow = true;
			outer.activity.followButton.setBackgroundResource(R.drawable.shape_follow_blue);
			outer.activity.followButton.setText(R.string.followingUp);
			outer.activity.followButton.setTextColor(outer.activity.context
					.getResources().getColor(R.color.white));
		} else {
			ToastUtil.showShortToast(outer.activity.context, R.string.network_unavailabe);
		}
	}
}
