/*
 * Handles the cancel and confirm buttons of ChangeAccountAlertDialog, reading that dialog's mode
 * flags and edit fields directly. Cancel only dismisses the dialog. Confirm checks the flags in a
 * fixed order: introduction, location, username, display name, then password. For each flag that
 * is set, it validates the input, shows a LoadingDialog on the dialog's child fragment manager and
 * starts a UserAccountService update. That update gets a callback holding this listener and the
 * loading dialog, and the callback reaches the edit dialog through this listener's dialog field to
 * prompt or close it. The flags are not treated as exclusive, and a failed check returns at once,
 * skipping every later flag.
 */
package com.zalnoza.dialog;

import android.text.TextUtils;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.community.UserAccountService;

class ChangeAccountClickListener implements View.OnClickListener {
    /**
     * Read by the result callbacks through their parentListener field, so they prompt on and
     * dismiss the same dialog that sent the request.
     */
    final ChangeAccountAlertDialog dialog;

    ChangeAccountClickListener(ChangeAccountAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_alert_dialog_account_cancle:
                dialog.dismiss();
                break;
            case R.id.tv_alert_dialog_account_change:
                if (dialog.introductionMode) {
                    // The introduction is trimmed and sent even when empty, unlike the location
                    // below.
                    String intro = dialog.introductionEdit.getText().toString().trim();
                    final LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.saving));
                    loadingDialog.show(dialog.getChildFragmentManager(), "");
                    UserAccountService.getInstance().updateRemarks(dialog.getActivity(), intro, new IntroductionChangeCallback(this, loadingDialog));
                }
                if (dialog.locationMode) {
                    // An empty or whitespace-only location sends no request and simply closes the
                    // dialog.
                    if (TextUtils.isEmpty(dialog.locationEdit.getText().toString().trim())) {
                        dialog.dismiss();
                    } else {
                        String location = dialog.locationEdit.getText().toString().trim();
                        final LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.saving));
                        loadingDialog.show(dialog.getChildFragmentManager(), "");
                        UserAccountService.getInstance().updateLocation(dialog.getActivity(), location, new LocationChangeCallback(this, loadingDialog));
                    }
                }
                if (dialog.userChangeMode || dialog.userNoPswdMode) {
                    // Validation runs first. Its result alone decides whether the request is sent,
                    // while userNewValid decides whether a password is required.
                    boolean newNameValid = dialog.verifiedUserNew();
                    String pswd = null;
                    // In userChangeMode with userNewValid set, the current password is required.
                    // Otherwise pswd stays null and null is passed to updateUserName.
                    if (dialog.userChangeMode && dialog.userNewValid) {
                        if (TextUtils.isEmpty(dialog.pswdOldEdit.getText())) {
                            dialog.setPrompt(dialog.getString(R.string.password_null));
                            // Returning leaves onClick entirely, so the dialog stays open showing
                            // the prompt and no later flag is handled.
                            return;
                        }
                        pswd = dialog.pswdOldEdit.getText().toString();
                    } else if (dialog.userNoPswdMode && dialog.userNewValid) {
                        pswd = null;
                    }
                    if (newNameValid) {
                        // 向后台发送修改用户名的请求
                        final LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.loading_change_username));
                        loadingDialog.show(dialog.getChildFragmentManager(), "");
                        // The typed name is sent without trimming.
                        UserAccountService.getInstance().updateUserName(dialog.getActivity(), dialog.userNewEdit.getText().toString(), pswd, new UsernameChangeCallback(this, loadingDialog));
                    }
                    // Runs whether or not a request was sent.
                    dialog.userNewWatch();
                }
                if (dialog.displayMode || dialog.displayNoPswdMode) {
                    // Same shape as the username branch: displayMode with a valid name requires
                    // the password, and displayNoPswdMode sends null.
                    boolean nameValid = dialog.verifiedDisplayNew();
                    String pswd = null;
                    if (dialog.displayMode && dialog.displayNewValid) {
                        if (TextUtils.isEmpty(dialog.pswdOldEdit.getText())) {
                            dialog.setPrompt(dialog.getString(R.string.password_null));
                            return;
                        }
                        pswd = dialog.pswdOldEdit.getText().toString();
                    } else if (dialog.displayNoPswdMode && dialog.displayNewValid) {
                        pswd = null;
                    }
                    if (nameValid) {
                        // 向后台发送修改昵称的请求
                        final LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.change_displayname));
                        loadingDialog.show(dialog.getChildFragmentManager(), "");
                        // The new display name is read from userNewEdit, the same field the
                        // username branch reads.
                        UserAccountService.getInstance().updateDisplayName(dialog.getActivity(), dialog.userNewEdit.getText().toString(), pswd, new DisplayNameChangeCallback(this, loadingDialog));
                    }
                    dialog.userNewWatch();
                }
                if (dialog.pswdMode || dialog.pswdSetMode) {
                    // Computed before the emptiness and confirmation checks below, which can
                    // return before this value is used.
                    boolean newPswdValid = dialog.verifiedPswdNew();
                    String oldPswd = null;
                    String newPswd;
                    // Only pswdMode needs the old password. In pswdSetMode oldPswd stays null and
                    // null is passed to changePassword.
                    if (dialog.pswdMode) {
                        if (TextUtils.isEmpty(dialog.pswdOldEdit.getText())) {
                            dialog.setPrompt(dialog.getString(R.string.password_old_null));
                            return;
                        }
                        oldPswd = dialog.pswdOldEdit.getText().toString();
                    }
                    newPswd = dialog.pswdNewEdit.getText().toString();
                    if (TextUtils.isEmpty(newPswd)) {
                        dialog.setPrompt(dialog.getString(R.string.password_new_null));
                        return;
                    }
                    // The confirmation must match exactly and neither value is trimmed, so "abc"
                    // against "abc " is rejected with the mismatch prompt.
                    if (!newPswd.equals(dialog.pswdConfirmEdit.getText().toString())) {
                        dialog.setPrompt(dialog.getString(R.string.pswd_confirm_not_match));
                        return;
                    }
                    if (newPswdValid) {
                        // 给后台发送修改密码(old, new)的请求
                        final LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.loading_change_password));
                        loadingDialog.show(dialog.getChildFragmentManager(), "");
                        UserAccountService.getInstance().changePassword(dialog.getActivity(), oldPswd, newPswd, new PasswordChangeCallback(this, loadingDialog));
                    }
                }
                break;
            default:
                break;
        }
    }
}
