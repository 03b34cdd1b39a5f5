package com.zalnoza.module.setting;

import com.zalnoza.util.PhotoPicker;
import com.zalnoza.module.base.ActionHandler;

class AccountPictureCallback extends ActionHandler {
	final AccountSettingActivity activity;
	AccountPictureCallback(AccountSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAction(int type, Object... params) {
		switch (type) {
			// take a photo with the camera (CustomBottomView's camera item)
			case 1002:
				// The camera and gallery paths pass the same size arguments (1, 1, 80, 80), so
				// change them together.
				PhotoPicker.takePhoto(activity, 1, 1,
						1 * 80, 1 * 80);
				break;
			// pick a photo from the gallery (CustomBottomView's Photo item)
			case 1001:
				PhotoPicker.openPhotoList(activity, 1,
					1, 1 * 80, 1 * 80);
				break;
			default:
				break;
		}
	}
}
