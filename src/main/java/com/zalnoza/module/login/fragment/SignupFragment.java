/*
 * Sign-up screen hosted by LoginActivity. The email, user name and password inputs are checked
 * locally with FieldValidator when a typed-in field loses focus, and again on the sign-up click.
 * Each check sets the field's error text, icon, tag and valid flag. The click sends
 * UserAccountService.register only when all three flags are true, and SignupCallback then writes
 * server errors into the same error fields. Touch listeners and InputPrompt read that error state,
 * so the watch methods rebuild the listeners after errors may have changed. Other taps open the
 * login view, Facebook login or the terms page.
 */
package com.zalnoza.module.login.fragment;

import android.content.Context;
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
import com.zalnoza.edittext.ClearTouchListener;
import com.zalnoza.edittext.InputPrompt;
import com.zalnoza.edittext.SearchClearWatcher;
import com.zalnoza.util.FieldValidator;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.post.activity.TermActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.entity.UserInfoEntity;

public class SignupFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The three inputs are package-private so SignupCallback can set their icon and "prompt" tag
     * directly.
     */
    EditText emailInput;
    EditText usernameInput;
    EditText passwordInput;
    private ProgressBar emailProgress;
    private ProgressBar usernameProgress;
    private ProgressBar passwordProgress;
    private TextView termsText;
    private ImageView backImage;

    // 校验返回信息
    private boolean emailValid = false;
    /**
     * Along with emailValid, these flags are set only by the verified methods: true when the local
     * check returns no error, false otherwise. Registration requires all three.
     */
    private boolean usernameValid = false;
    private boolean passwordValid = false;
    /**
     * Error text per field, null until a local check or a server reply sets it. The verified
     * methods and SignupCallback write it; InputPrompt, the touch listeners and the callback's
     * joined toast read it.
     */
    String emailError;
    String usernameError;
    String passwordError;

    /**
     * Each watcher is replaced, not reused, by its watch method, so these fields point at the
     * watcher currently attached to their input.
     */
    private SearchClearWatcher emailWatcher;
    private SearchClearWatcher usernameWatcher;
    private SearchClearWatcher passwordWatcher;
    /**
     * Set in onAttach and null before it; used for screen switches and as the Intent context.
     */
    private LoginActivity loginActivity;

    // 注册
    private Button signupButton;

    // Facebook登陆
    private LinearLayout facebookButton;

    // 登陆页面链接
    private TextView loginLink;

    // 第一条校验错误提示
    private String firstError = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_signup, container,
                false);
        // All views must be bound here before any listener or watch method touches them.
        initParams(rootView);
        return rootView;
    }

    private void initParams(View rootView) {
        loginLink = (TextView) rootView.findViewById(R.id.signup_login);
        facebookButton = (LinearLayout) rootView.findViewById(R.id.btn_signup_facebook);
        signupButton = (Button) rootView.findViewById(R.id.btn_signup);
        emailInput = (EditText) rootView.findViewById(R.id.et_signup_email);
        usernameInput = (EditText) rootView.findViewById(R.id.et_signup_user);
        passwordInput = (EditText) rootView.findViewById(R.id.et_signup_pwsd);
        emailProgress = (ProgressBar) rootView.findViewById(R.id.pb_signup_email);
        usernameProgress = (ProgressBar) rootView.findViewById(R.id.pb_signup_user);
        passwordProgress = (ProgressBar) rootView.findViewById(R.id.pb_signup_pswd);
        termsText = (TextView) rootView.findViewById(R.id.tv_terms_of_service);
        backImage = (ImageView) rootView.findViewById(R.id.showBack);

        //邮箱输入框
        emailWatcher = new SearchClearWatcher(getActivity(), emailInput, emailProgress);
        // The field holds the attached watcher. onFocusChange reads its content flag to decide
        // whether to validate on focus loss.
        emailInput.addTextChangedListener(emailWatcher);
        // The listener receives emailError as it is now, which is null on first creation, so the
        // prompt text only reaches it when a watch method rebuilds it.
        emailInput.setOnTouchListener(new ClearTouchListener(getActivity(), emailInput, emailError));
        emailInput.setOnFocusChangeListener(this);

        //用户名输入框
        usernameWatcher = new SearchClearWatcher(getActivity(), usernameInput, usernameProgress);
        usernameInput.addTextChangedListener(usernameWatcher);
        usernameInput.setOnTouchListener(new ClearTouchListener(getActivity(), usernameInput, usernameError));
        usernameInput.setOnFocusChangeListener(this);

        //密码输入框
        passwordWatcher = new SearchClearWatcher(getActivity(), passwordInput, passwordProgress);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordInput.setOnTouchListener(new ClearTouchListener(getActivity(), passwordInput, passwordError));
        passwordInput.setOnFocusChangeListener(this);

        signupButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
        String loginTxt = getString(R.string.login);
        SpannableString ss = new SpannableString(loginTxt);
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置字体
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, loginTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(getString(R.string.have_account) + " ");
        style.append(ss);
        // The whole composed line is one clickable view; onClick routes it to the login screen.
        loginLink.setText(style);
        loginLink.setOnClickListener(this);

        backImage.setOnClickListener(this);
    }

    /**
     * Called on focus gain and after submit. It rebinds the touch listener so it carries the
     * latest emailError. It replaces the field's text watcher with a fresh one, so only one stays
     * attached.
     */
    private void emailWatch() {
        emailWatcher.setHasContent(false);
        emailInput.setOnTouchListener(new ClearTouchListener(getActivity(), emailInput, emailError));
        emailInput.removeTextChangedListener(emailWatcher);
        emailWatcher = new SearchClearWatcher(getActivity(), emailInput, emailProgress);
        emailInput.addTextChangedListener(emailWatcher);
    }

    /**
     * Same steps as emailWatch, applied to the user name input, its watcher and usernameError.
     */
    private void userWatch() {
        usernameWatcher.setHasContent(false);
        usernameInput.setOnTouchListener(new ClearTouchListener(getActivity(), usernameInput, usernameError));
        usernameInput.removeTextChangedListener(usernameWatcher);
        usernameWatcher = new SearchClearWatcher(getActivity(), usernameInput, usernameProgress);
        usernameInput.addTextChangedListener(usernameWatcher);
    }

    /**
     * Same steps as emailWatch, applied to the password input, its watcher and passwordError.
     */
    private void pswdWatch() {
        passwordWatcher.setHasContent(false);
        passwordInput.setOnTouchListener(new ClearTouchListener(getActivity(), passwordInput, passwordError));
        passwordInput.removeTextChangedListener(passwordWatcher);
        passwordWatcher = new SearchClearWatcher(getActivity(), passwordInput, passwordProgress);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_signup_email:
                // On focus gain the stored error is shown and the listeners are rebuilt, so the
                // touch listener carries the latest error for this field.
                if (hasFocus) {
                    InputPrompt.showPrompt(getActivity(), emailInput, emailError);
                    emailWatch();
                } else {
                    // Validation on focus loss runs only if the watcher saw content, so passing
                    // through an untouched field gives no toast. It is also skipped while the
                    // activity is finishing.
                    if (emailWatcher.getHasContent()) {
                        if (!getActivity().isFinishing()) {
                            verifiedEmail();
                        }
                    }
                }
                break;
            case R.id.et_signup_user:
                if (hasFocus) {
                    InputPrompt.showPrompt(getActivity(), usernameInput, usernameError);
                    userWatch();
                } else {
                    if (usernameWatcher.getHasContent()) {
                        if (!getActivity().isFinishing()) {
                            verifiedUser();
                        }
                    }
                }
                break;
            case R.id.et_signup_pwsd:
                if (hasFocus) {
                    InputPrompt.showPrompt(getActivity(), passwordInput, passwordError);
                    pswdWatch();
                } else {
                    if (passwordWatcher.getHasContent()) {
                        if (!getActivity().isFinishing()) {
                            verifiedPswd();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 校验邮箱
     **/
    private void verifiedEmail() {
        // Runs synchronously: the spinner shown here is hidden again before the method returns.
        // The field icon is cleared until the result is known.
        emailProgress.setVisibility(View.VISIBLE);
        emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // An empty field gets the email_null text. Otherwise FieldValidator's return value is the
        // error, and a null or empty value counts as valid.
        if (TextUtils.isEmpty(emailInput.getText())) {
            emailError = getString(R.string.email_null);
        } else {
            emailError = FieldValidator.validateEmail(getActivity(), emailInput
                    .getText().toString());
        }
        if (TextUtils.isEmpty(emailError)) {
            emailProgress.setVisibility(View.GONE);
            emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_ok), null);
            emailValid = true;
        } else {
            emailProgress.setVisibility(View.GONE);
            emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
            ToastUtil.showVerificationToast(getActivity(), emailError);
            // Only the first failing field after a reset is kept. With a bad user name and a bad
            // password, firstError ends up as the user name error, since the checks run email,
            // user name, password.
            if (TextUtils.isEmpty(firstError)){
                firstError = emailError;
            }
            // The "prompt" tag marks the field as holding an error; it is set only on failure
            // here.
            emailInput.setTag("prompt");
            emailValid = false;
        }
    }

    /**
     * 校验用户名
     **/
    private void verifiedUser() {
        // Same flow as verifiedEmail, with username_null for an empty field and
        // FieldValidator.validateUsername otherwise.
        usernameProgress.setVisibility(View.VISIBLE);
        usernameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (TextUtils.isEmpty(usernameInput.getText())) {
            usernameError = getString(R.string.username_null);
        } else {
            usernameError = FieldValidator.validateUsername(getActivity(), usernameInput
                    .getText().toString());
        }
        if (TextUtils.isEmpty(usernameError)) {
            usernameProgress.setVisibility(View.GONE);
            usernameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_ok), null);
            usernameValid = true;
        } else {
            usernameProgress.setVisibility(View.GONE);
            usernameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
            ToastUtil.showVerificationToast(getActivity(), usernameError);
            if (TextUtils.isEmpty(firstError)){
                firstError = usernameError;
            }
            usernameInput.setTag("prompt");
            usernameValid = false;
        }
    }

    /**
     * 校验密码
     **/
    private void verifiedPswd() {
        // Same flow as verifiedEmail, with password_null for an empty field and
        // FieldValidator.validatePassword otherwise.
        passwordProgress.setVisibility(View.VISIBLE);
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (TextUtils.isEmpty(passwordInput.getText())) {
            passwordError = getString(R.string.password_null);
        } else {
            passwordError = FieldValidator.validatePassword(getActivity(), passwordInput
                    .getText().toString());
        }
        if (TextUtils.isEmpty(passwordError)) {
            passwordProgress.setVisibility(View.GONE);
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_ok), null);
            passwordValid = true;
        } else {
            passwordProgress.setVisibility(View.GONE);
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.txt_prompt), null);
            ToastUtil.showVerificationToast(getActivity(), passwordError);
            if (TextUtils.isEmpty(firstError)){
                firstError = passwordError;
            }
            passwordInput.setTag("prompt");
            passwordValid = false;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showBack:
                // Returns the host activity to its login view; the sign-up link further down does
                // the same.
                loginActivity.showLogin();
                break;

            case R.id.btn_signup_facebook:
                // Clears the Facebook SDK's current access token before faceBookLogin, so the
                // login does not start from an earlier session's token.
                AccessToken.setCurrentAccessToken(null);
                loginActivity.faceBookLogin();
                break;
            case R.id.btn_signup:
                // Reset so firstError reflects only the checks in this click.
                firstError = null;
                // 校验邮箱、用户名、密码
                verifiedEmail();
                verifiedUser();
                verifiedPswd();

                if (!TextUtils.isEmpty(firstError)){
                    ToastUtil.showVerificationToast(getActivity(), firstError);
                }

                // 判断是否有网络
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
                }

                // Registration is sent only when every field passed its local check in this click.
                if (emailValid && usernameValid && passwordValid) {
                    UserInfoEntity infoEntity = new UserInfoEntity();
                    infoEntity.setEmail(emailInput.getText().toString());
                    infoEntity.setUserName(usernameInput.getText().toString());
                    infoEntity.setPassword(passwordInput.getText().toString());

                    LoadingDialog dialog = LoadingDialog.newInstance(getString(R.string.loading_signup));
                    dialog.show(getChildFragmentManager(), "");
                    // The dialog is owned by this fragment's child fragment manager and cannot be
                    // cancelled by the user; SignupCallback dismisses it.
                    dialog.setCancelable(false);
                    UserAccountService.getInstance().register(getActivity(), infoEntity, new SignupCallback(this, dialog));
                }
                // Rebuilds the watchers and touch listeners so they carry the errors set by these
                // checks. Errors written later by SignupCallback reach the listeners on the next
                // focus gain, which calls the watch method again.
                emailWatch();
                userWatch();
                pswdWatch();
                break;

            case R.id.signup_login:
                loginActivity.showLogin();
                break;

            case R.id.tv_terms_of_service:
                // The terms page receives its title through the "title" extra.
                Intent intent = new Intent(loginActivity, TermActivity.class);
                intent.putExtra("title", getString(R.string.terms_of_service));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a LoginActivity; every navigation path in
        // onClick depends on this field.
        loginActivity = (LoginActivity) context;
    }

}
