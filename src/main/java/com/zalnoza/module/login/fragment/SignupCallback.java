/*
 * Handles the registration reply for SignupFragment. Status "1" sets the "syncDialog" preference
 * to 1, dismisses the loading dialog and closes the activity. Other statuses translate the
 * server's result and per-field codes and store the field errors on the fragment. They also mark
 * the email, user name and password inputs with a prompt icon and tag, and show the joined errors
 * in one toast. The dialog is dismissed on each path, and dismiss failures during error handling
 * are ignored.
 */
package com.zalnoza.module.login.fragment;

import android.text.TextUtils;

import com.zalnoza.R;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

import java.util.Map;

class SignupCallback implements ResultCallback {

    final SignupFragment fragment;
    /**
     * Dialog passed in by SignupFragment; this callback only dismisses it.
     */
    final LoadingDialog dialog;

    SignupCallback(SignupFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void notifyData(Object data) {
        handleResponse((UserJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        try {
            dialog.dismiss();
        } catch (Exception ee) {
        }
    }

    public void handleResponse(UserJsonTO userJson) {
        try {
            // A null reply only dismisses the dialog and shows no toast.
            if (userJson == null) {
                dialog.dismiss();
            } else if ("1".equals(userJson.getStatus())) {
                // Set on every successful sign-up, without reading any other preference first.
                PrefsStore.put(fragment.getActivity(), "syncDialog", 1);
                dialog.dismiss();
                fragment.getActivity().finish();
            } else {
                String result = "";
                // The buffer is declared outside the map check. With a null map errors stays ""
                // and ToastUtil is still called, with an empty string.
                StringBuffer error = new StringBuffer();
                Map<String, String> messageMap = userJson.getMessageMap();
                if (messageMap != null) {
                    result = messageMap.get("result");
                    // Only a non-empty code is translated; a missing "result" leaves null, which
                    // the isEmpty check at the join treats like "".
                    if (!TextUtils.isEmpty(result)) {
                        result = ErrorMessages.translateError(fragment.getActivity(), result);
                    }
                    //获取邮箱校验返回结果
                    String email = messageMap.get("email");
                    if (!TextUtils.isEmpty(email)) {
                        fragment.emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        // The fragment's error fields change only when the server flags that key.
                        // An error from the fragment's own local check or an earlier reply stays,
                        // and is joined into this toast.
                        fragment.emailError = ErrorMessages.translateError(fragment.getActivity(), email);
                        fragment.emailInput.setTag("prompt");
                    }
                    //获取用户名校验返回结果
                    String userName = messageMap.get("userName");
                    if (!TextUtils.isEmpty(userName)) {
                        fragment.usernameInput.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        fragment.usernameError = ErrorMessages.translateError(fragment.getActivity(), userName);
                        fragment.usernameInput.setTag("prompt");
                    }
                    //获取密码校验返回结果
                    String pswd = messageMap.get("password");
                    if (!TextUtils.isEmpty(pswd)) {
                        fragment.passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        fragment.passwordError = ErrorMessages.translateError(fragment.getActivity(), pswd);
                        fragment.passwordInput.setTag("prompt");
                    }

                    // Parts are joined in the order result, email, user name, password, each
                    // followed by "\r\n".
                    if (!TextUtils.isEmpty(result)) {
                        error.append(result);
                        error.append("\r\n");
                    }
                    if (!TextUtils.isEmpty(fragment.emailError)) {
                        error.append(fragment.emailError);
                        error.append("\r\n");
                    }

                    if (!TextUtils.isEmpty(fragment.usernameError)) {
                        error.append(fragment.usernameError);
                        error.append("\r\n");
                    }

                    if (!TextUtils.isEmpty(fragment.passwordError)) {
                        error.append(fragment.passwordError);
                        error.append("\r\n");
                    }
                }
                String errors = error.toString();
                if (!TextUtils.isEmpty(errors)) {
                    // Removes the trailing separator, e.g. "A\r\n" (3 chars) becomes "A". An empty
                    // string skips this, since substring(0, -2) would throw.
                    errors = errors.substring(0, errors.length() - "\r\n".length());
                }
                // The dialog is dismissed before the toast is shown.
                dialog.dismiss();
                ToastUtil.showVerificationToast(fragment.getActivity(), errors);

            }
        } catch (Exception e) {
            // Dismiss is wrapped again so a failure inside the catch does not escape the callback.
            try {
                dialog.dismiss();
            } catch (Exception ee) {
            }
        }
    }
}
