/*
 * Handles the reply to a resend of the forgot password code. It reaches ForgotPSWDActivity through
 * the ResendCodeRunnable and ResendDelayRunnable that started the request. An empty or missing
 * message map takes the success path and starts the resend countdown; otherwise the email error is
 * translated and toasted. A null reply shows the server unavailable text. The loading dialog is
 * dismissed on every path, and dismiss failures are ignored.
 */
package com.zalnoza.module.login.fragment;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;

class ResendCodeCallback implements ResultCallback {

    final ResendCodeRunnable sendTask;
    final LoadingDialog dialog;

    ResendCodeCallback(ResendCodeRunnable sendTask, LoadingDialog dialog) {
        this.sendTask = sendTask;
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

    public void handleResponse(UserJsonTO userJsonTO) {
        try {
            if (userJsonTO != null) {
                // Both null and empty maps count as success. The countdown is started before
                // initServiceCountDownTimerStatus reads the timer, then the login button and
                // prompt text are shown.
                if (userJsonTO.getMessageMap() == null || userJsonTO.getMessageMap().isEmpty()) {
                    sendTask.delayedTask.activity.timerService.startCountDown();
                    sendTask.delayedTask.activity.initServiceCountDownTimerStatus();
                    sendTask.delayedTask.activity.loginButton.setVisibility(View.VISIBLE);
                    sendTask.delayedTask.activity.promptText.setVisibility(View.VISIBLE);
                } else {
                    // Only the "email" entry is read; any other key in the map is ignored.
                    sendTask.delayedTask.activity.emailPrompt = ErrorMessages.translateError(sendTask.delayedTask.activity, (String) userJsonTO.getMessageMap().get("email"));
                    ToastUtil.showVerificationToast(sendTask.delayedTask.activity, sendTask.delayedTask.activity.emailPrompt);
                }
            } else {
                ToastUtil.showVerificationToast(sendTask.delayedTask.activity, sendTask.delayedTask.activity.getString(R.string.server_unavailable));
            }
            // Reached after either branch above, so success and error replies both close the
            // dialog here.
            dialog.dismiss();
        } catch (Exception e) {
            try {
                dialog.dismiss();
            } catch (Exception ee) {
            }
        }
    }
}
