/*
 * Handles actions raised by the detail screen's share panel. Each of the three handled codes first
 * requires a login: without loginParam, the user is sent to log in. Otherwise the panel is
 * dismissed and either ReportActivity is started with the topic's id and author, or
 * CustomReportView's dialog is shown for the topic. Any other code is ignored.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;

import com.zalnoza.custom.CustomReportView;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.ReportActivity;

class ShareActionListener extends ActionHandler {
	final CommunityActionClickListener outer;

	ShareActionListener(CommunityActionClickListener communityActionClickListener) {
		outer = communityActionClickListener;
	}

	@Override
	public void onAction(int action, Object... params) {
		switch (action) {
		// Action 10012 opens the full report screen for content type "CU".
		case 10012:
			if (outer.activity.loginParam == null) {
				Intent signInIntent = new Intent(outer.activity, LoginActivity.class);
				// Login is started for a result with request code 1.
				outer.activity.startActivityForResult(signInIntent, 1);
			} else {
				// sharePanel was set by CommunityActionClickListener when it built the panel that
				// raised this action.
				outer.activity.sharePanel.dismiss();
				Intent repotIntent = new Intent(outer.activity.context, ReportActivity.class);
				repotIntent.putExtra("type", "CU");
				repotIntent.putExtra("author",outer.activity.communityData.getEmail());
				repotIntent.putExtra("contentId", outer.activity.communityData.getTopicId());
				outer.activity.context.startActivity(repotIntent);
			}
			break;
		// Actions 10013 and 10014 open the same report dialog; they differ only in the mode
		// argument, 1 or 2.
		case 10013:
			if (outer.activity.loginParam == null) {
				Intent signInIntent = new Intent(outer.activity, LoginActivity.class);
				outer.activity.startActivityForResult(signInIntent, 1);
			} else {
				outer.activity.sharePanel.dismiss();
				CustomReportView.showReportDialog(outer.activity.context,
						"CU", outer.activity.communityData.getTopicId(),
						outer.activity.communityData.getEmail(), 1, 0, null, outer.activity.emojiCallback);
			}
			break;
		case 10014:
			if (outer.activity.loginParam == null) {
				// This branch goes through the activity's goLogin(1) rather than starting
				// LoginActivity directly as the two cases above do.
				outer.activity.goLogin(1);
			} else {
				outer.activity.sharePanel.dismiss();
				CustomReportView.showReportDialog(outer.activity.context,
						"CU", outer.activity.communityData.getTopicId(),
						outer.activity.communityData.getEmail(), 2, 0, null, outer.activity.emojiCallback);
			}
			break;
		default:
			break;
		}
	}
}
