/*
 * Email and password login screen inside LoginActivity, which also routes to Facebook login,
 * password recovery, sign-up and back. Each field is validated when it loses focus and its watcher
 * reports content, and both fields are validated on a login click. Validation stores the message
 * in emailPrompt or pswdPrompt, sets the field's icon and tag, and keeps the click's first message
 * in errorPrompt. When both fields pass, a loading dialog is shown and UserAccountService.login is
 * called with a LoginCallback. After each click and each focus gain the watchers and touch
 * listeners are rebuilt.
 */
package com.zalnoza.module.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.zalnoza.R;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.edittext.ClearTouchListener;
import com.zalnoza.edittext.InputPrompt;
import com.zalnoza.edittext.SearchClearWatcher;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.FieldValidator;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

/*
 * 登录Fagment
 * */
public class LoginFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	private TextView signUpText;

	// 登录按钮
	private Button loginButton;

	// FaceBook登录按钮
	private LinearLayout facebookButton;

	// 忘记密码文本框
	private TextView forgotPswdText;

	// 邮箱输入框
	EditText emailEdit;

	// 密码输入框
	EditText pswdEdit;

	// 邮箱校验进度条
	private ProgressBar emailProgress;

	// 密码校验进度条
	private ProgressBar pswdProgress;

	// 输入框的文本监听器
	private SearchClearWatcher emailWatcher, pswdWatcher;

	/**
	 * Current message per field, empty or null when the field passed; read by onFocusChange and
	 * handed to each new ClearTouchListener.
	 */
	String emailPrompt, pswdPrompt;

	private ImageView backButton;

	// 所属的登录Activity
	LoginActivity loginActivity;

	// 邮箱、密码验证状态
	private boolean emailValid = false, pswdValid = false;

	// 登录时错误提示
	private String errorPrompt = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		initParams(view);
		return view;
	}

	private void initParams(View view) {
		signUpText = (TextView) view.findViewById(R.id.login_signup);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		facebookButton = (LinearLayout) view.findViewById(R.id.btn_login_signup_facebook);
		forgotPswdText = (TextView) view.findViewById(R.id.tv_forgot_pswd);
		emailEdit = (EditText) view.findViewById(R.id.et_login_email);
		pswdEdit = (EditText) view.findViewById(R.id.et_login_pswd);
		emailProgress = (ProgressBar) view.findViewById(R.id.pb_login_email);
		pswdProgress = (ProgressBar) view.findViewById(R.id.pb_login_pswd);
		backButton = (ImageView) view.findViewById(R.id.showBack);

		// The email watcher gets the email progress bar; the password watcher below also gets the
		// forgot-password text.
		emailWatcher = new SearchClearWatcher(getActivity(), emailEdit, emailProgress);
		emailEdit.addTextChangedListener(emailWatcher);
		emailEdit.setOnTouchListener(new ClearTouchListener(getActivity(), emailEdit, emailPrompt));
		emailEdit.setOnFocusChangeListener(this);

		pswdWatcher = new SearchClearWatcher(getActivity(), pswdEdit, pswdProgress, forgotPswdText);
		pswdEdit.addTextChangedListener(pswdWatcher);
		pswdEdit.setOnTouchListener(new ClearTouchListener(getActivity(), pswdEdit, emailPrompt));
		pswdEdit.setOnFocusChangeListener(this);

		loginButton.setOnClickListener(this);
		forgotPswdText.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		//做注册文本的修饰
		String signUp = getString(R.string.signup);
		// Builds the have_no_account text, a space, then the sign-up text in bold. The bold span
		// covers 0 to signUp.length() and is exclusive at both ends, so it stays on the sign-up
		// part after appending.
		SpannableString spanUrl = new SpannableString(signUp);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
		spanUrl.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, signUp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanBuilder.append(getString(R.string.have_no_account) + " ");
		spanBuilder.append(spanUrl);
		signUpText.setText(spanBuilder);
		signUpText.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loginActivity = (LoginActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoginActivity loginActivity = (LoginActivity) getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		//返回
		case R.id.showBack:
			getActivity().finish();
			break;

		//FaceBook登录
		case R.id.btn_login_signup_facebook:
			//清除当前的AccessToken
			AccessToken.setCurrentAccessToken(null);
			loginActivity.faceBookLogin();
			break;
		//重置密码
		case R.id.tv_forgot_pswd:
			Intent intent = new Intent(getActivity(), ForgotPSWDActivity.class);
			startActivity(intent);
			break;
		//正常登录
		case R.id.btn_login:
			// Reset so the two checks record only this click's first error. Email is checked
			// first, so its message wins. Example: with both fields blank, errorPrompt ends up
			// holding the email_null string.
			errorPrompt = null;
			verifiedEmail();
			verifiedPswd();
			// An extra toast of that first error follows the toasts each check has already shown.
			if (!TextUtils.isEmpty(errorPrompt)) {
				ToastUtil.showVerificationToast(getActivity(), errorPrompt);
			}
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
			}

			// Login starts only when both checks passed in this click.
			if (emailValid && pswdValid) {
				UserInfoEntity userInfo = new UserInfoEntity();
				userInfo.setEmail(emailEdit.getText().toString());
				userInfo.setPassword(pswdEdit.getText().toString());
				//登录流程
				LoadingDialog loadingDialog = LoadingDialog.newInstance(getString(R.string.loading_login));
				loadingDialog.show(getChildFragmentManager(), "");
				loadingDialog.setCancelable(false);
				// LoginCallback gets this fragment and the loading dialog just shown.
				UserAccountService.getInstance().login(getActivity(), emailEdit.getText().toString(), pswdEdit.getText()
						.toString(), new LoginCallback(this, loadingDialog));
			}

			// Runs whether or not login started, so the listeners carry the prompts just computed.
			emailWatch();
			pswdWatch();

			break;
		//登录页面跳转至注册页面
		case R.id.login_signup:
			loginActivity.showSignUp();
			break;
		default:
			break;
		}
	}

	/*
	 *焦点变化时的处理
	 * */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

		case R.id.et_login_email:
			// On focus gain the email is not re-validated: the prompt is shown, and the icon and
			// tag follow the last emailPrompt. With no message the icon is cleared, and tag
			// prompt_ok is set only if the field has text. With a message the field gets the
			// prompt icon, a toast and tag prompt.
			if (hasFocus) {
				InputPrompt.showPrompt(getActivity(), emailEdit, emailPrompt);
				if (TextUtils.isEmpty(emailPrompt)) {
					if (TextUtils.isEmpty(emailEdit.getText())) {
						emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					} else {
						emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						emailEdit.setTag("prompt_ok");
					}

				} else {
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(
							R.drawable.txt_prompt), null);
					ToastUtil.showVerificationToast(getActivity(), emailPrompt);
					emailEdit.setTag("prompt");
				}
				emailWatch();
			} else {
				// On focus loss the field is checked only if the watcher reports content and the
				// activity is not finishing.
				if (emailWatcher.getHasContent() && !getActivity().isFinishing()) {
					verifiedEmail();
				}
			}
			break;

		case R.id.et_login_pswd:
			if (hasFocus) {
				// On focus gain the password field gets its prompt and rebuilt listeners, but no
				// icon or tag change.
				InputPrompt.showPrompt(getActivity(), pswdEdit, pswdPrompt);
				pswdWatch();
			} else {
				if (pswdWatcher.getHasContent() && !getActivity().isFinishing()) {
					verifiedPswd();
				}
			}
			break;

		default:
			break;
		}
	}

	private void emailWatch() {
		// The hasContent reset applies only to emailWatcher. The previous watcher is removed
		// before the new one is added, so only one stays attached.
		emailWatcher.setHasContent(false);
		emailEdit.setOnTouchListener(new ClearTouchListener(getActivity(), emailEdit, emailPrompt));
		emailEdit.removeTextChangedListener(emailWatcher);
		emailWatcher = new SearchClearWatcher(getActivity(), emailEdit, emailProgress);
		emailEdit.addTextChangedListener(emailWatcher);
	}

	/**
	 * Password counterpart of emailWatch. Its touch listener carries pswdPrompt, and the new
	 * watcher also gets forgotPswdText.
	 */
	private void pswdWatch() {
		pswdWatcher.setHasContent(false);
		pswdEdit.setOnTouchListener(new ClearTouchListener(getActivity(), pswdEdit, pswdPrompt));
		pswdEdit.removeTextChangedListener(pswdWatcher);
		pswdWatcher = new SearchClearWatcher(getActivity(), pswdEdit, pswdProgress, forgotPswdText);
		pswdEdit.addTextChangedListener(pswdWatcher);
	}

	/**
	 * Sets emailPrompt to the email_null string for a blank field, or otherwise to
	 * FieldValidator's result. An empty result marks the field valid, with no icon and tag
	 * prompt_ok. Otherwise the field gets the prompt icon, a toast and tag prompt, and errorPrompt
	 * takes the message only if it is still empty.
	 */
	private void verifiedEmail() {

		emailProgress.setVisibility(View.VISIBLE);

		emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (TextUtils.isEmpty(emailEdit.getText())) {
			emailPrompt = getString(R.string.email_null);
		} else {
			emailPrompt = FieldValidator.validateEmail(getActivity(), emailEdit.getText().toString());
		}

		if (TextUtils.isEmpty(emailPrompt)) {
			emailProgress.setVisibility(View.GONE);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			emailEdit.setTag("prompt_ok");
			emailValid = true;
		} else {
			emailProgress.setVisibility(View.GONE);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt),
					null);
			ToastUtil.showVerificationToast(getActivity(), emailPrompt);
			if (TextUtils.isEmpty(errorPrompt)) {
				errorPrompt = emailPrompt;
			}
			emailEdit.setTag("prompt");
			emailValid = false;
		}
	}

	/**
	 * Same steps as verifiedEmail for the password, using password_null and
	 * FieldValidator.validatePassword. It also hides the forgot-password text, which this method
	 * does not show again.
	 */
	private void verifiedPswd() {

		pswdProgress.setVisibility(View.VISIBLE);

		pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		forgotPswdText.setVisibility(View.GONE);

		if (TextUtils.isEmpty(pswdEdit.getText())) {
			pswdPrompt = getString(R.string.password_null);
		} else {
			pswdPrompt = FieldValidator.validatePassword(getActivity(), pswdEdit.getText().toString());
		}

		if (TextUtils.isEmpty(pswdPrompt)) {
			pswdProgress.setVisibility(View.GONE);
			pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			pswdEdit.setTag("prompt_ok");
			pswdValid = true;
		} else {
			pswdProgress.setVisibility(View.GONE);
			pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt),
					null);
			if (TextUtils.isEmpty(errorPrompt)) {
				errorPrompt = pswdPrompt;
			}
			ToastUtil.showVerificationToast(getActivity(), pswdPrompt);
			pswdEdit.setTag("prompt");
			pswdValid = false;
		}
	}

}
