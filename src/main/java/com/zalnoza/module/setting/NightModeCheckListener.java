/*
 * Applies and saves the night-mode setting when the night-mode checkbox in SettingActivity
 * changes.
 */
package com.zalnoza.module.setting;

import android.widget.CompoundButton;

import com.zalnoza.R;
import com.zalnoza.util.PrefsStore;

class NightModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	NightModeCheckListener(SettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.settingModeNightCheck:
			if (isChecked == true) {
				activity.showNightMode();
			} else {
				activity.showDayMode();
			}
			// The choice is saved after the mode is applied. SettingActivity.initParams reads
			// "mode" to restore the checkbox the next time the screen opens.
			PrefsStore.put(activity, "mode", isChecked);
			break;
		default:
			break;
		}

	}
}
