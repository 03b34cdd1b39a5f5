/*
 * Shows the signed-in account (avatar, email, user name and masked password) and lets the user
 * open the profile editor, change the user name, change or set a password, and pick an avatar or
 * header picture. Picking a picture runs in steps: the click handler stores which picture is being
 * chosen under "sp_picture_select_type", a picker or dialog starts another activity, and
 * onActivityResult reads stored file paths back from PrefsStore to crop the image and then open
 * UploadFaceDialogView. Name and password edits go through ChangeAccountAlertDialog, and its
 * listener AccountChangeCallback writes the new values into userShow and passwordShow.
 */
package com.zalnoza.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.UploadFaceDialogView;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PhotoPicker;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.dialog.ChangeAccountAlertDialog;
import com.zalnoza.dialog.PictureSelectDialog;
import com.zalnoza.module.BaseActivity;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.profile.activity.ProfileDetailActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.widget.RoundImageView;

import java.io.File;

public class AccountSettingActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private LinearLayout headerImgLayout;
	private RoundImageView avatarImage;
	private TextView emailShow;
	private LinearLayout introductionLayout;
	private TextView introductionShow;
	/**
	 * Package-private so that AccountChangeCallback can set its text after a change.
	 */
	TextView userShow;
	TextView passwordShow;
	private LinearLayout passwordLayout;
	private LinearLayout userLayout;

	private ChangeAccountAlertDialog changeUserNameDialog;
	private ChangeAccountAlertDialog changePasswordDialog;

	private UserInfoEntity userInfo;
	private ParamTO userParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}

	private void prepareActionBar() {
		setActionTitle(R.string.account);
		setupActionBarRightIcon(false,false);
	}

	private void initParams() {
		avatarImage = (RoundImageView) findViewById(R.id.riv_account_setting_avatar_img);
		emailShow = (TextView) findViewById(R.id.tv_account_setting_email_show);
		introductionLayout = (LinearLayout) findViewById(R.id.ll_account_setting_introduction);
		introductionShow = (TextView) findViewById(R.id.tv_account_setting_introduction_show);
		userShow = (TextView) findViewById(R.id.tv_account_setting_user_show);
		passwordShow = (TextView) findViewById(R.id.tv_account_setting_pswd_show);
		passwordLayout = (LinearLayout) findViewById(R.id.ll_account_setting_pswd);
		userLayout = (LinearLayout) findViewById(R.id.ll_account_setting_user);
		headerImgLayout = (LinearLayout) findViewById(R.id.layout_account_setting_header_img);

		introductionLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		headerImgLayout.setOnClickListener(this);

		userParam = UserAccountService.getInstance().getCurrentParams(
				AccountSettingActivity.this);
		userInfo = UserAccountService.getInstance().getCurrentUser(
				AccountSettingActivity.this);

		// Load the emoji pages if none are loaded yet.
		if (EmojiManager.getInstance().getPages().size() == 0) {
			EmojiManager.getInstance().loadPages(AccountSettingActivity.this);
		}

		// The views are filled only when a session exists; with no session they keep their layout
		// defaults.
		if (userParam != null) {
			ImageLoadHelper.getInstance().displayImageWithPlaceholder(
					userInfo.getImageUrl(), avatarImage, R.drawable.avatar);
			emailShow.setText(userParam.getEmail());
			userShow.setText(userInfo.getUserName());
			// A fixed mask is shown in place of the real password.
			passwordShow.setText("******");
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_account_setting;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_account_setting_header_img:
			// 2002: picture for the background header image
			PrefsStore.put(this, "sp_picture_select_type",
					Integer.valueOf(2002));
			// The 2002 type is stored even when offline, but the dialog opens only when a network
			// is available. onActivityResult reads the type back after cropping to tell a header
			// pick from an avatar pick.
			if (NetworkUtil.isNetworkAvailable(this)) {
				int iWidth = BaseActivity.screenWidth;
				// The height is two thirds of the screen width, matching the 3:2 ratio passed
				// below. For example, a width of 1080 gives a height of 720; integer division
				// rounds down.
				int iHeight = iWidth * 2 / 3;
				PictureSelectDialog dialog = new PictureSelectDialog(
						AccountSettingActivity.this,
						getString(R.string.dialog_picture_seclect_title_for_bg_header_image),
						3, 2, iWidth, iHeight);
				dialog.show();

			}
			break;
		case R.id.ll_account_setting_introduction:
			Intent intent = new Intent(AccountSettingActivity.this,
					ProfileDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_account_setting_user:
			if (NetworkUtil.isNetworkAvailable(this)) {
				showChangeUserNameDialog();
			}
			break;
		case R.id.ll_account_setting_pswd:
			if (NetworkUtil.isNetworkAvailable(this)) {
				showChangePassWordDialog();
			}
			break;
		default:
			break;
		}
	}

	public void onSelectPhotoClicked(View v) {
		// 2001: picture for the avatar
		PrefsStore.put(this, "sp_picture_select_type",
				Integer.valueOf(2001));
		// 2001 is stored before anything opens, so onActivityResult shows the cropped image as the
		// avatar. Without a network the type is still stored but no picker appears.
		if (NetworkUtil.isNetworkAvailable(this)) {
			CustomBottomView customBottomView = new CustomBottomView(this, "0",
					new AccountPictureCallback(AccountSettingActivity.this));
			customBottomView.show();
		}
	}

	private void showChangeUserNameDialog() {
		// With no stored password the two dialogs get types 1002 and 1004, and 1004 uses the
		// password_set title; otherwise they get 1001 and 1003. AccountChangeCallback updates a
		// view only for 1001 and 1003.
		if (TextUtils.isEmpty(userInfo.getPassword())) {
			changeUserNameDialog = ChangeAccountAlertDialog.getInstant(
					getString(R.string.username_change), 1002, dialogListener);
		} else {
			changeUserNameDialog = ChangeAccountAlertDialog.getInstant(
					getString(R.string.username_change), 1001, dialogListener);
		}
		changeUserNameDialog.show(getSupportFragmentManager(), "");
	}

	private void showChangePassWordDialog() {
		if (TextUtils.isEmpty(userInfo.getPassword())) {
			changePasswordDialog = ChangeAccountAlertDialog.getInstant(
					getString(R.string.password_set), 1004, dialogListener);
		} else {
			changePasswordDialog = ChangeAccountAlertDialog.getInstant(
					getString(R.string.password_change), 1003, dialogListener);
		}
		changePasswordDialog.show(getSupportFragmentManager(), "");
	}

	/**
	 * Created when the activity is constructed, so it exists before any click can open a dialog;
	 * both dialogs share it.
	 */
	private ChangeAccountAlertDialog.OnAccountChangeListener dialogListener = new AccountChangeCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1002:
			String spPictureChoosePath = (String) PrefsStore.get(this,
					"spPictureChoosePath", "");
			// The empty default means no path was stored, so cropping is skipped.
			if (!"".equals(spPictureChoosePath)) {
				PhotoPicker.cropPhoto(this,
						Uri.fromFile(new File(spPictureChoosePath)));
			}

			break;
		case 1001:
			String spTakePhotoPath = (String) PrefsStore.get(this,
					"sp_take_photo_url", "");
			if (!TextUtils.isEmpty(spTakePhotoPath)) {
				final File file = new File(spTakePhotoPath);
				// Cropping runs only when a path was stored and a file exists at that path.
				if (file.exists()) {
					PhotoPicker.cropPhoto(this, Uri.fromFile(file));
				}
			}
			break;
		case 1003:
			String spPictureSelectPath = (String) PrefsStore.get(this,
					"sp_picture_select_url", "");
			if (!TextUtils.isEmpty(spPictureSelectPath)) {
				File file = new File(spPictureSelectPath);
				if (file.exists()) {
					// The type falls back to -1 when no click stored one; the avatar preview is
					// then skipped and -1 is passed to the dialog.
					int type = (Integer) PrefsStore.get(this,
							"sp_picture_select_type", Integer.valueOf(-1));
					UploadFaceDialogView view = new UploadFaceDialogView();
					// Only an avatar pick (2001) shows the cropped file in avatarImage before the
					// upload dialog opens; a header pick (2002) goes straight to the dialog.
					if (type == 2001) {
						ImageLoadHelper.getInstance().displayImageNoCache(
								"file:///" + spPictureSelectPath, avatarImage,
								R.drawable.avatar);
					}
					view.setFaceDrawable(spPictureSelectPath, type);
					view.show(getSupportFragmentManager(), "");
				}
			}
			break;
		default:
			break;
		}
	}
}
