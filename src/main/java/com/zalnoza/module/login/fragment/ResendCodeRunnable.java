/*
 * Runs on the UI thread after ResendDelayRunnable's delay and decides whether the resend request
 * is sent. With no stored email prompt it shows the OK icon and opens a non-cancellable sending
 * dialog. It then calls forgetPassword with the typed email and a ResendCodeCallback. Otherwise it
 * marks the field and toasts the stored prompt instead of sending.
 */
package com.zalnoza.module.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.usertools.community.UserAccountService;

class ResendCodeRunnable implements Runnable {

    final ResendDelayRunnable delayedTask;

    ResendCodeRunnable(ResendDelayRunnable delayedTask) {
        this.delayedTask = delayedTask;
    }

    @Override
    public void run() {
        // Relies on emailPrompt having been set by earlier validation; this runnable does not
        // check the email text itself.
        if (TextUtils.isEmpty(delayedTask.activity.emailPrompt)) {
            // The spinner is hidden on both branches before the result is shown.
            delayedTask.activity.progressBar.setVisibility(View.GONE);
            delayedTask.activity.emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, delayedTask.activity.getResources().getDrawable(R.drawable.txt_ok), null);
            LoadingDialog dialog = LoadingDialog.newInstance(delayedTask.activity.getString(R.string.loading_sending));
            dialog.show(delayedTask.activity.getSupportFragmentManager(), "");
            // Back presses cannot close this dialog; ResendCodeCallback dismisses it when the
            // request ends.
            dialog.setCancelable(false);

            UserAccountService.getInstance().forgetPassword(delayedTask.activity, delayedTask.activity.emailEdit.getText().toString(), new ResendCodeCallback(this, dialog));
        } else {
            delayedTask.activity.progressBar.setVisibility(View.GONE);
            delayedTask.activity.emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, delayedTask.activity.getResources().getDrawable(R.drawable.txt_prompt), null);
            ToastUtil.showVerificationToast(delayedTask.activity, delayedTask.activity.emailPrompt);
            // The "prompt" tag marks the field as holding an error.
            delayedTask.activity.emailEdit.setTag("prompt");
        }
    }
}
