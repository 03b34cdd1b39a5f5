/*
 * Shows a sign-up form prefilled from a Facebook login result and registers the account from it.
 * The result must be set through setFbLoginResultTO before onActivityCreated, which reads it
 * without a null check to load the picture, email and username and to show any server messages it
 * carries. A sign-up click validates both fields locally. Only when both pass and the Facebook
 * account id is non-empty does it show a loading dialog and call
 * UserAccountService.registerWithFacebook with a FaceBookImproveCallback. emailPrompt and
 * userPrompt are shared by validation and the touch listeners, which emailWatch and userWatch
 * rebuild after each change.
 */
package com.zalnoza.module.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.zalnoza.R;
import com.zalnoza.custom.ProfilePictureView;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.edittext.ClearTouchListener;
import com.zalnoza.edittext.SearchClearWatcher;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.login.facebook.FbLoginResult;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.FieldValidator;
import com.zalnoza.util.ToastUtil;

/*
 * Facebook登录后完善用户信息进行注册的界面
 * */
public class FaceBookImproveFragment extends Fragment implements View.OnClickListener {

	// 用户头像
	private ProfilePictureView profilePic;

	EditText userNameEdit;

	EditText emailEdit;

	private Button signUpButton;

	// 输入框的文本监听器
	private SearchClearWatcher emailWatcher, userWatcher;

	/**
	 * Set only by verifiedEmail and verifiedUser; the sign-up click needs both true in the same
	 * click.
	 */
	private boolean emailValid = false, userValid = false;

	LoginActivity loginActivity;

	private FbLoginResult fbLoginResult;

	/**
	 * Current error message per field, empty or null when the field passed. A ClearTouchListener
	 * receives the value when built, so emailWatch and userWatch build a new one after the value
	 * changes.
	 */
	String emailPrompt, userPrompt;

	String fbAccountPrompt;

	private AccessTokenTracker tokenTracker;

	LoadingDialog loadingDialog;
	
	/**
	 * Stores the Facebook result that onActivityCreated and onClick read; a null here makes
	 * onActivityCreated throw.
	 */
	public void setFbLoginResultTO(FbLoginResult fbLoginResult) {
		this.fbLoginResult = fbLoginResult;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
		View view = inflater.inflate(R.layout.fragment_signin_facebook, container, false);
		initParams(view);
		return view;
	}

	private void initParams(View view) {
		
		profilePic = (ProfilePictureView) view.findViewById(R.id.profilePic);
		
		userNameEdit = (EditText) view.findViewById(R.id.et_signin_fb_user);

		emailEdit = (EditText) view.findViewById(R.id.et_signin_fb_email);

		signUpButton = (Button) view.findViewById(R.id.btn_signup_fb);

		// initParams runs from onCreateView, before onActivityCreated fills the prompts, so on
		// first creation these listeners get a null prompt and are replaced later by emailWatch
		// and userWatch.
		emailWatcher = new SearchClearWatcher(getActivity(), emailEdit);
		emailEdit.addTextChangedListener(emailWatcher);
		emailEdit.setOnTouchListener(new ClearTouchListener(getActivity(), emailEdit, emailPrompt));

		userWatcher = new SearchClearWatcher(getActivity(), userNameEdit);
		userNameEdit.addTextChangedListener(userWatcher);
		userNameEdit.setOnTouchListener(new ClearTouchListener(getActivity(), userNameEdit, userPrompt));

		signUpButton.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loginActivity = (LoginActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The tracker is built with this fragment and stopped in onDestroy.
		tokenTracker = new ProfileRefreshTracker(this);

		//Profile属性变量赋值
		Profile.fetchProfileForCurrentAccessToken();

		//初始化基本信息
		profilePic.setProfileId(fbLoginResult.getFbAccountId());
		emailEdit.setText(fbLoginResult.getEmail());
		userNameEdit.setText(fbLoginResult.getUserName());

		//初始化邮箱校验结果
		if (!TextUtils.isEmpty(fbLoginResult.getServerEmail())) {
			emailPrompt = fbLoginResult.getServerEmail();
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtil.showVerificationToast(getActivity(), ErrorMessages.translateError(getActivity(), emailPrompt));
			emailEdit.setTag("prompt");
			emailWatch();
		}
		//初始化用户名校验结果
		if (!TextUtils.isEmpty(fbLoginResult.getPassword())) {
			// Same handling for the username field, so both messages can be toasted when the
			// screen opens.
			userPrompt = fbLoginResult.getPassword();
			userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtil.showVerificationToast(getActivity(), ErrorMessages.translateError(getActivity(), userPrompt));
			userNameEdit.setTag("prompt");
			userWatch();
		}
	}

	/*
	 * 使用Facebook注册
	 * */
	private void registerFacebookUser(String email, String fbAccountId, String userName) {

		UserInfoEntity userInfo = new UserInfoEntity();
		userInfo.setEmail(email);//邮箱
		userInfo.setFbAccount(fbAccountId);//Facebook第三方账号
		userInfo.setUserName(userName);//自定义用户昵称
		// The outcome is handled by FaceBookImproveCallback, which receives this fragment.
		UserAccountService.getInstance().registerWithFacebook(getActivity(), userInfo, new FaceBookImproveCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the tracker created in onActivityCreated so it gets no more token changes once the
		// fragment is destroyed.
		tokenTracker.stopTracking();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_signup_fb:
			// Both checks run on every click, so each field gets its icon and any toast even when
			// the other one fails.
			verifiedEmail();
			verifiedUser();
			// Registration also needs a non-null, non-empty Facebook account id; without it
			// nothing is sent and no dialog appears.
			if (emailValid && userValid && fbLoginResult.getFbAccountId() != null && !"".equals(fbLoginResult.getFbAccountId())) {
				String email = emailEdit.getText().toString();
				String userName = userNameEdit.getText().toString();
				//注册流程
				loadingDialog = LoadingDialog.newInstance(getString(R.string.loading_signup));
				loadingDialog.show(getChildFragmentManager(), "");
				loadingDialog.setCancelable(false);
				registerFacebookUser(email, fbLoginResult.getFbAccountId(), userName);
			}
			// Runs whether or not registration started, so the touch listeners hold the prompts
			// this click just computed.
			emailWatch();
			userWatch();
			break;
		default:
			break;
		}
	}

	/**
	 * A new ClearTouchListener is attached so it reflects the current emailPrompt. The previous
	 * watcher is removed before the new one is added, so only one stays attached.
	 */
	private void emailWatch() {
		emailWatcher.setHasContent(false);
		emailEdit.setOnTouchListener(new ClearTouchListener(getActivity(), emailEdit, emailPrompt));
		emailEdit.removeTextChangedListener(emailWatcher);
		emailWatcher = new SearchClearWatcher(getActivity(), emailEdit);
		emailEdit.addTextChangedListener(emailWatcher);
	}

	/**
	 * Username counterpart of emailWatch: resets the old watcher, rebuilds the touch listener with
	 * userPrompt and swaps in a new watcher.
	 */
	private void userWatch() {
		userWatcher.setHasContent(false);
		userNameEdit.setOnTouchListener(new ClearTouchListener(getActivity(), userNameEdit, userPrompt));
		userNameEdit.removeTextChangedListener(userWatcher);
		userWatcher = new SearchClearWatcher(getActivity(), userNameEdit);
		userNameEdit.addTextChangedListener(userWatcher);
	}

	/**
	 * Clears the icon, then sets emailPrompt to the empty-field string or to FieldValidator's
	 * result. An empty result means valid and gives the ok icon, tag prompt_ok and emailValid
	 * true. Otherwise the field gets the prompt icon, a toast, tag prompt and emailValid false.
	 * Example: a blank field yields the email_null string, which is non-empty, so the field is
	 * marked invalid.
	 */
	private void verifiedEmail() {

		emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (TextUtils.isEmpty(emailEdit.getText())) {
			emailPrompt = getString(R.string.email_null);
		} else {
			emailPrompt = FieldValidator.validateEmail(getActivity(), emailEdit.getText().toString());
		}

		if (TextUtils.isEmpty(emailPrompt)) {
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_ok), null);
			emailEdit.setTag("prompt_ok");
			emailValid = true;
		} else {
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtil.showVerificationToast(getActivity(), emailPrompt);
			emailEdit.setTag("prompt");
			emailValid = false;
		}
	}

	/**
	 * Same steps as verifiedEmail for the username, using username_null for a blank field and
	 * FieldValidator.validateUsername otherwise.
	 */
	private void verifiedUser() {
		userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (TextUtils.isEmpty(userNameEdit.getText())) {
			userPrompt = getString(R.string.username_null);
		} else {
			userPrompt = FieldValidator.validateUsername(getActivity(), userNameEdit.getText().toString());
		}

		if (TextUtils.isEmpty(userPrompt)) {
			userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_ok), null);
			userNameEdit.setTag("prompt_ok");
			userValid = true;
		} else {
			userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtil.showVerificationToast(getActivity(), userPrompt);
			userNameEdit.setTag("prompt");
			userValid = false;
		}
	}

}
