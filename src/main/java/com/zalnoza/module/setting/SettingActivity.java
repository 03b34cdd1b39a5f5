/*
 * Builds the settings screen, whose layout depends on whether UserAccountService holds a session.
 * Signed in, it shows the account name and hides the language and notification rows; signed out,
 * it shows those rows and hides the rate and about rows. Clicks open login or account settings,
 * the store page, About, or confirm dialogs for clearing the image cache and logging out.
 * ClearCacheCallback and LogoutCallback handle those dialogs through the package-private
 * cacheSizeShow, clearCacheDialog and logoutDialog fields. Returning from login reapplies the
 * signed-in layout, and NightModeCheckListener saves the night-mode choice.
 */
package com.zalnoza.module.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.dialog.ConfirmDialogFactory;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.about.AboutUsActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class SettingActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private TextView usernameShow;

	/**
	 * Package-private so that ClearCacheCallback can refresh it after clearing.
	 */
	TextView cacheSizeShow;

	private LinearLayout accountLayout;
	private LinearLayout languageLayout;
	private RelativeLayout notificationLayout;
	private LinearLayout ratereviewLayout;
	private LinearLayout aboutUsLayout;
	private LinearLayout logoutLayout;
	private TextView languageShow;
	private CheckBox notificationCheck;
	private CheckBox nightModeCheck;
	private TextView logoutShow;
	private View languageDivider;
	private View notificationDivider;
	private View rateDivider;
	private View aboutUsDivider;

	/**
	 * showClearDialog and showLogOutDialog set these before showing the dialog, so each callback
	 * finds the most recently created dialog.
	 */
	Dialog clearCacheDialog;
	Dialog logoutDialog;

	private ParamTO userParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}

	private void prepareActionBar() {
		setActionTitle(R.string.settingTitle);
		setupActionBarRightIcon(false,false);
		
	}

	/**
	 * Adds up the byte lengths of the files directly in the image loader's disk cache directory
	 * and reports whole megabytes, truncating at each step. For example, 3,145,728 bytes gives
	 * 3072 KB and then "3MB", while 1,500,000 bytes gives 1464 KB and then "1MB".
	 */
	final String getCacheSize() {
		String cacheSize = "";
		long size = 0;
		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			File cacheDir = imageLoader.getDiskCache().getDirectory();
			File[] fileList = cacheDir.listFiles();

			for (File file : fileList) {
				size += file.length();
			}
			size = size / 1024;
			cacheSize = size / 1024 + "MB";
		} catch (Exception e) {
			// If the directory cannot be listed, listFiles returns null and the loop throws; size
			// is still 0 at that point, so "0MB" is returned.
			cacheSize = size + "MB";
		}

		return cacheSize;
	}

	final void clearLocalCache() {
		try {
			ImageLoader.getInstance().clearDiskCache();
			// System.gc only requests a collection. Any exception from clearing is swallowed, so
			// the caller gets no sign of failure.
			System.gc();
		} catch (Exception e) {

		}
	}

	private void initParams() {
		usernameShow = (TextView) findViewById(R.id.tv_setting_username_show);
		cacheSizeShow = (TextView) findViewById(R.id.tv_setting_cleansize_show);
		ratereviewLayout = (LinearLayout) findViewById(R.id.lin_setting_ratereview_show);
		aboutUsLayout = (LinearLayout) findViewById(R.id.lin_setting_aboutus_show);
		logoutLayout = (LinearLayout) findViewById(R.id.lin_setting_logout_show);
		accountLayout = (LinearLayout) findViewById(R.id.lin_setting_account);
		nightModeCheck = (CheckBox) findViewById(R.id.settingModeNightCheck);
		languageLayout = (LinearLayout) findViewById(R.id.lin_settingLanguage);
		languageShow = (TextView) findViewById(R.id.settingLanguageShow);
		languageDivider = findViewById(R.id.settingLanguageDivider);
		notificationLayout = (RelativeLayout) findViewById(R.id.rel_settingNotification);
		notificationCheck = (CheckBox) findViewById(R.id.settingNotificationCheck);
		notificationDivider = findViewById(R.id.settingNotificationDivider);
		rateDivider = findViewById(R.id.v_account_setting_rate_divider);
		aboutUsDivider = findViewById(R.id.v_account_setting_aboutus_divider);
		logoutShow = (TextView) findViewById(R.id.settingLogOutShow);

		accountLayout.setOnClickListener(this);
		cacheSizeShow.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		ratereviewLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);

		cacheSizeShow.setText(getCacheSize());

		userParam = UserAccountService.getInstance().getCurrentParams(
				SettingActivity.this);
		// A null userParam means there is no session. The two branches set opposite visibilities,
		// and onActivityResult repeats the signed-in branch after a login.
		if (userParam != null) {
			UserInfoEntity userInfo = UserAccountService.getInstance()
					.getCurrentUser(SettingActivity.this);
			usernameShow.setText(getResources().getString(R.string.account_con,
					userInfo.getUserName()));

			languageLayout.setVisibility(View.GONE);
			languageDivider.setVisibility(View.GONE);
			notificationLayout.setVisibility(View.GONE);
			notificationDivider.setVisibility(View.GONE);
		} else {
			// The logout text turns grey when signed out; red is set only after a login returns to
			// onActivityResult.
			logoutShow.setTextColor(getResources().getColor(R.color.gray));
			usernameShow.setText(R.string.account_show_unLogin);

			languageLayout.setVisibility(View.VISIBLE);
			languageDivider.setVisibility(View.VISIBLE);
			notificationLayout.setVisibility(View.VISIBLE);
			notificationDivider.setVisibility(View.VISIBLE);

			rateDivider.setVisibility(View.GONE);
			aboutUsDivider.setVisibility(View.GONE);
			ratereviewLayout.setVisibility(View.GONE);
			aboutUsLayout.setVisibility(View.GONE);
		}

		Boolean nightMode = (Boolean) PrefsStore.get(SettingActivity.this,
				"mode", false);
		// The saved state is applied before the listener is attached. This way, restoring it does
		// not call showNightMode or showDayMode and does not write the preference again.
		if (nightMode) {
			nightModeCheck.setChecked(true);
		} else {
			nightModeCheck.setChecked(false);
		}
		nightModeCheck.setOnCheckedChangeListener(nightModeListener);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_setting;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_setting_account:
			// When signed out, login starts with request code 1101, which onActivityResult uses to
			// refresh the screen. When signed in, account settings open without expecting a
			// result.
			if (userParam == null) {
				Intent intentAccount = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivityForResult(intentAccount, 1101);
			} else {
				Intent intentAccount = new Intent(SettingActivity.this,
						AccountSettingActivity.class);
				startActivity(intentAccount);
			}
			break;
		case R.id.tv_setting_cleansize_show:
			showClearDialog();
			break;
		case R.id.lin_setting_ratereview_show:
			// Opens the store details page for this app's package through a chooser titled with
			// rateReview.
			Uri uri = Uri.parse("market://details?id="
					+ FamesApplication.getInstance().getPackageName());
			Intent intentRateReview = new Intent(Intent.ACTION_VIEW, uri);
			intentRateReview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intentRateReview,
					getString(R.string.rateReview)));
			break;
		case R.id.lin_setting_aboutus_show:
			Intent intent = new Intent(SettingActivity.this,
					AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_setting_logout_show:
			showLogOutDialog();

			break;
		default:
			break;
		}
	}

	public void showClearDialog() {
		// A new callback and dialog are created on every tap, replacing the previous
		// clearCacheDialog reference.
		ClearCacheCallback callback = new ClearCacheCallback(SettingActivity.this);
		clearCacheDialog = ConfirmDialogFactory.createConfirmDialog(this,
				getString(R.string.clearcache_title),
				getString(R.string.clearcache_context), callback);

		clearCacheDialog.show();
	}

	private void showLogOutDialog() {

		LogoutCallback handler = new LogoutCallback(SettingActivity.this);
		logoutDialog = ConfirmDialogFactory.createConfirmDialog(this,
				getString(R.string.logout),
				getString(R.string.logout_confirm), handler);
		logoutDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The result code is not checked. The session is read again and, if one now exists, the
		// signed-in layout is applied, including the red logout text and the rate and about rows.
		case 1101:

			userParam = UserAccountService.getInstance().getCurrentParams(
					SettingActivity.this);
			if (userParam != null) {
				UserInfoEntity userInfo = UserAccountService.getInstance()
						.getCurrentUser(SettingActivity.this);
				usernameShow.setText(getResources().getString(
						R.string.account_con, userInfo.getUserName()));
				languageLayout.setVisibility(View.GONE);
				languageDivider.setVisibility(View.GONE);
				notificationLayout.setVisibility(View.GONE);
				notificationDivider.setVisibility(View.GONE);
				logoutShow.setTextColor(getResources().getColor(R.color.red));

				rateDivider.setVisibility(View.VISIBLE);
				aboutUsDivider.setVisibility(View.VISIBLE);
				ratereviewLayout.setVisibility(View.VISIBLE);
				aboutUsLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so it is ready when initParams attaches it during
	 * onCreate.
	 */
	private CompoundButton.OnCheckedChangeListener nightModeListener = new NightModeCheckListener(this);

}
