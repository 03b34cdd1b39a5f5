/*
 * Hosts the login, sign-up and profile-completion screens in one container and drives SDK-based
 * login. onCreate sets a preference flag, picks the first screen from the intent, and then
 * registers the login callback that onActivityResult forwards to. faceBookLogin opens the SDK
 * prompt, and the callback then calls processFaceBookLogin. That method's listener either finishes
 * the activity or shows a dialog or the completion fragment. Touch dispatch hides the soft
 * keyboard when a press lands outside the focused text field.
 */
package com.zalnoza.module.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.zalnoza.R;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.module.login.facebook.FacebookLoginConfig;
import com.zalnoza.module.login.facebook.FacebookProfileLoader;
import com.zalnoza.module.login.facebook.FbLoginResult;
import com.zalnoza.module.login.fragment.FaceBookImproveFragment;
import com.zalnoza.module.login.fragment.LoginFragment;
import com.zalnoza.module.login.fragment.SignupFragment;

public class LoginActivity extends FragmentActivity {

    /**
     * Shared with the session callback and the profile listener. They create and show this dialog,
     * and the listener dismisses it when the server answers.
     */
    LoadingDialog loadingDialog;
    private CallbackManager callbackManager; // facebook
    private int initialPage = 0;
    /**
     * Set by showMoreThanLinkedDevicesDialog and closed by DismissDialogListener. It stays null
     * until that dialog is first shown.
     */
    public Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        PrefsStore.put(this, "syncLogin", 1);
        // An extra of 1 opens sign-up, and a missing extra or any other value opens login.
        initialPage = getIntent().getIntExtra("TAG", 0);
        if (initialPage == 1) {
            showSignUp();
        } else {
            showLogin();
        }
        // onActivityResult uses callbackManager without a null check, so it must be created here
        // in onCreate.
        setUpCallbacks();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showLogin() {
        LoginFragment fragment = new LoginFragment();
        // Using replace keeps only one screen in the container at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_register_container, fragment).commit();
    }

    public void showSignUp() {
        SignupFragment fragment = new SignupFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_register_container, fragment).commit();
    }

    public void showFaceBookFragement(FbLoginResult fbLoginResultTO) {
        FaceBookImproveFragment fragment = new FaceBookImproveFragment();
        // The fragment gets the failed result, with both the profile fields and the server values,
        // before it is attached.
        fragment.setFbLoginResultTO(fbLoginResultTO);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_register_container, fragment).commit();
    }

    public void faceBookLogin() {

        // Request code 0 also makes the config load any user info stored under the key userInfo0.
        // Only the behaviour is read from the config here.
        FacebookLoginConfig config = new FacebookLoginConfig(0, LoginBehavior.SSO_WITH_FALLBACK);

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setLoginBehavior(config.getLoginBehavior());
        // The outcome comes back through onActivityResult to the callback registered in
        // setUpCallbacks.
        loginManager.logInWithReadPermissions(this, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called by FacebookSessionCallback after it has shown the loading dialog. A new loader is
     * built on each call.
     */
    final void processFaceBookLogin() {

        FacebookProfileLoader profileLoader = new FacebookProfileLoader(this
                , new ProfileLoginListener(this));
        profileLoader.fetchProfile();

    }

    private void setUpCallbacks() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookSessionCallback(this));
    }

    /**
     * Shown when the server's result code is 305. It has one button, which dismisses it, and
     * touches outside the dialog do not close it.
     */
    public void showMoreThanLinkedDevicesDialog() {

        View containerView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);

        TextView alertDialogTitle = (TextView) containerView.findViewById(R.id.alertDialogTitle);
        TextView alertDialogcontent = (TextView) containerView.findViewById(R.id.alertDialogcontent);
        TextView alertDialogNo = (TextView) containerView.findViewById(R.id.alertDialogNo);
        TextView alertDialogYes = (TextView) containerView.findViewById(R.id.alertDialogYes);

        alertDialogTitle.setText(getString(R.string.failed_to_login));
        alertDialogcontent.setText(getString(R.string.failed_to_login_content));
        alertDialogNo.setVisibility(View.GONE);
        alertDialogYes.setText(getString(R.string.dialogPositiveButton));

        alertDialogYes.setOnClickListener(new DismissDialogListener(this));

        alertDialog = new Dialog(this, R.style.dialog);
        alertDialog.setContentView(containerView);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN goes through normal dispatch after the keyboard check. Other actions go to
        // the window first and fall back to onTouchEvent when the window does not consume them.
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }

        }
        return ret;
    }

    /**
     * Returns true only when v is an EditText and the touch falls strictly outside its bounds.
     * Example: a field at left 10, top 50, sized 200 by 40, spans x 10 to 210 and y 50 to 90. A
     * touch at (5, 60) returns true, and so does one exactly at x 10.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

}
