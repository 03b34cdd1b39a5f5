/*
 * Handles the logout confirmation dialog in SettingActivity. On confirm it logs out through
 * UserAccountService, resets two sync flags in PrefsStore and closes the settings screen; on
 * cancel it only closes the dialog.
 */
package com.zalnoza.module.setting;

import com.zalnoza.util.PrefsStore;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.usertools.community.UserAccountService;

class LogoutCallback extends ActionHandler {
	final SettingActivity activity;
	LogoutCallback(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAction(int type, Object... params) {
		super.onAction(type, params);
		switch (type) {
			// confirmed
			case 11124:
				UserAccountService.getInstance().logout(activity);
				if (activity.logoutDialog.isShowing()) {
					activity.logoutDialog.dismiss();
				}
				// Both flags are set back to 0 so the next session starts with them cleared.
				PrefsStore.put(activity, "syncDialog", 0);
				PrefsStore.put(activity, "syncLogin", 0);

				activity.finish();
				if (activity.logoutDialog.isShowing()) {
					activity.logoutDialog.dismiss();
				}
				break;
			// cancelled
			case 11123:
				if (activity.logoutDialog.isShowing()) {
					activity.logoutDialog.dismiss();
				}
				break;
			default:
				break;
		}
	}
}
