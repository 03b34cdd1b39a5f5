/*
 * Updates the user name or password field shown by AccountSettingActivity after
 * ChangeAccountAlertDialog reports a change.
 */
package com.zalnoza.module.setting;

import com.zalnoza.dialog.ChangeAccountAlertDialog;

class AccountChangeCallback implements ChangeAccountAlertDialog.OnAccountChangeListener {
	final AccountSettingActivity activity;
	AccountChangeCallback(AccountSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAccountChanged(int type, String value) {
		// Only types 1001 and 1003 change a view; every other type, 1002 and 1004 included, falls
		// to default and is ignored.
		switch (type) {
			// user name changed
			case 1001:
				activity.userShow.setText(value);
				break;
			// password changed
			case 1003:
				activity.passwordShow.setText(value);
				break;
			default:
				break;
		}
	}
}
