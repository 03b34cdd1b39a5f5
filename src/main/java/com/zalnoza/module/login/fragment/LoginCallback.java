/*
 * Handles the login reply for LoginFragment and ends each path by dismissing the loading dialog it
 * was given. Status "1" syncs favorites, may set the "syncDialog" preference, and closes the
 * activity. Other statuses translate the server's result code and per-field codes. They mark the
 * email and password fields with a prompt icon and tag, and show one joined toast. Code 305 is the
 * exception: it opens the linked devices dialog on the login activity instead of the toast.
 * Request failures, null replies, a missing message map and exceptions all only dismiss the
 * dialog.
 */
package com.zalnoza.module.login.fragment;

import android.text.TextUtils;

import com.zalnoza.R;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FavoriteManager;
import com.zalnoza.usertools.common.to.UserJsonTO;

import java.util.Map;

class LoginCallback implements ResultCallback {

    final LoginFragment fragment;
    /**
     * Dialog passed in by the caller; this callback never shows it, it only dismisses it.
     */
    final LoadingDialog dialog;

    LoginCallback(LoginFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void notifyData(Object data) {
        handleResponse((UserJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        dialog.dismiss();
    }

    public void handleResponse(UserJsonTO userJsonTO) {
        try {
            if (userJsonTO == null) {
                dialog.dismiss();
            } else if ("1".equals(userJsonTO.getStatus())) {
                FavoriteManager.getInstance().syncFavorites(fragment.getActivity());
                // Reads "syncLogin" with default 0 and casts it to Integer; only a stored 1 sets
                // "syncDialog" to 1.
                if (((Integer) PrefsStore.get(fragment.getActivity(), "syncLogin", 0)) == 1) {
                    PrefsStore.put(fragment.getActivity(), "syncDialog", 1);
                }
                // Dismissed before finish() so the dialog is gone before the activity closes.
                dialog.dismiss();
                fragment.getActivity().finish();
            } else {
                Map<String, String> messageMap = userJsonTO.getMessageMap();
                if (messageMap != null) {
                    String resultCode = messageMap.get("result");
                    String result = "";
                    if (!TextUtils.isEmpty(resultCode)) {
                        // 403 按 402 的提示显示
                        String lookupCode = resultCode;
                        if(resultCode.equals("403")){
                            lookupCode = "402";
                        }
                        // The translated text comes from the lookup code, while resultCode keeps
                        // the raw value for the 305 check further down.
                        result = ErrorMessages.translateError(fragment.getActivity(), lookupCode);
                    }
                    String email = messageMap.get("email");
                    // isEmpty covers both a missing and an empty value, so only fields the server
                    // flagged get the prompt icon and the "prompt" tag.
                    if (!TextUtils.isEmpty(email)) {
                        fragment.emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        fragment.emailPrompt = ErrorMessages.translateError(fragment.getActivity(), email);
                        fragment.emailEdit.setTag("prompt");
                    }
                    String password = messageMap.get("password");
                    if (!TextUtils.isEmpty(password)) {
                        fragment.pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        fragment.pswdPrompt = ErrorMessages.translateError(fragment.getActivity(), password);
                        fragment.pswdEdit.setTag("prompt");
                    }

                    //点击登录按钮，验证错误提示，使用Toast显示
                    StringBuffer error = new StringBuffer();
                    // Order is result, email, password. Prompts already stored on the fragment
                    // from earlier replies or checks are included too.
                    if (!TextUtils.isEmpty(result)) {
                        error.append(result);
                        error.append("\r\n");
                    }
                    if (!TextUtils.isEmpty(fragment.emailPrompt)) {
                        error.append(fragment.emailPrompt);
                        error.append("\r\n");
                    }

                    if (!TextUtils.isEmpty(fragment.pswdPrompt)) {
                        error.append(fragment.pswdPrompt);
                        error.append("\r\n");
                    }

                    String errors = error.toString();
                    if (!TextUtils.isEmpty(errors)) {
                        // Removes the trailing separator, e.g. "A\r\nB\r\n" becomes "A\r\nB". An
                        // empty string is left as is, since cutting 2 chars from it would throw.
                        errors = errors.substring(0, errors.length() - "\r\n".length());
                    }
                    dialog.dismiss();

                    // For 305 the joined text is built but not shown; the devices dialog takes the
                    // toast's place.
                    if("305".equals(resultCode)){
                        // 305 时弹出设备数超限对话框
                        fragment.loginActivity.showMoreThanLinkedDevicesDialog();
                    }else {
                        ToastUtil.showVerificationToast(fragment.getActivity(), errors);
                    }
                } else {
                    // A reply with no message map only dismisses the dialog and shows nothing.
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling only dismisses the dialog; no message is shown.
            dialog.dismiss();
        }
    }
}
