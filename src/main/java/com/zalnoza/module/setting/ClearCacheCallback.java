/*
 * Handles the confirm and cancel buttons of SettingActivity's clear-cache dialog. On confirm it
 * clears the image disk cache and refreshes the size label.
 */
package com.zalnoza.module.setting;

import com.zalnoza.module.base.ActionHandler;

class ClearCacheCallback extends ActionHandler {
	final SettingActivity activity;
	ClearCacheCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(int type, Object... params) {
		super.onAction(type, params);
		switch (type) {
			// confirmed
			case 11124:
				activity.clearLocalCache();
				activity.cacheSizeShow.setText(activity.getCacheSize());
				// The isShowing check skips dismiss when the dialog is already closed.
				if (activity.clearCacheDialog.isShowing()) {
					activity.clearCacheDialog.dismiss();
				}
				break;
			// cancelled
			case 11123:
				if (activity.clearCacheDialog.isShowing()) {
					activity.clearCacheDialog.dismiss();
				}
				break;
			default:
				break;
		}
	}
}
