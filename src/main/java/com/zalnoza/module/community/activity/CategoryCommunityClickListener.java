/*
 * Handles taps on the category community screen. The write icon opens the post composer for the
 * activity's group, and the two tab buttons move the activity's pager to page 0 or 1. The listener
 * reads the activity's groupKey and pager fields directly, so both must be set before a click
 * arrives.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

class CategoryCommunityClickListener implements View.OnClickListener {

	final CategoryCommunityActivity activity;

	CategoryCommunityClickListener(CategoryCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_write:
			// The network check runs before the click guard, so a tap made while offline only
			// shows a toast and leaves the shared timestamp untouched.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showToast(activity, activity
						.getString(R.string.network_unavailabe));
				return;
			}
			// Ignore repeated taps within two seconds
			if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
				// lastClickTime is a static field on ClickGuard, so this timestamp is shared with
				// any other code that reads it.
				ClickGuard.lastClickTime = System.currentTimeMillis();
				// With no current account params, the user is sent to the login screen, which is
				// started for a result with request code 1101; the composer is not opened.
				if (UserAccountService.getInstance().getCurrentParams(activity) == null) {
					Intent goLoginIntent = new Intent(activity, LoginActivity.class);
					activity.startActivityForResult(goLoginIntent,
							1101);

				} else {
					Intent writeIntent = new Intent(activity, CommunityWriteActivity.class);
					writeIntent.putExtra("communityGroupBy", "group");
					writeIntent.putExtra("groupKey", activity.groupKey);
					// postType 1 marks a new post here; the detail screen's write icon passes 2
					// instead.
					writeIntent.putExtra("postType", 1);
					activity.startActivity(writeIntent);
				}
			}

			break;
		case R.id.btn_community_fragment_one:
			activity.pager.setCurrentItem(0);
			break;
		case R.id.btn_community_fragment_two:
			activity.pager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

}
