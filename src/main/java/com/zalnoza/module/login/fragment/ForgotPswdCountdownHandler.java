/*
 * Refreshes the resend countdown label of ForgotPSWDActivity from timer service state; only
 * messages with what 1 are handled and all others are ignored.
 */
package com.zalnoza.module.login.fragment;

import android.os.Handler;
import android.os.Message;

class ForgotPswdCountdownHandler extends Handler {

    final ForgotPSWDActivity activity;

    ForgotPswdCountdownHandler(ForgotPSWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                long time = activity.timerService.getCountingTime();
                // 毫秒转为秒
                long second = time / 1000L;
                activity.sendTimeText.setText("" + second);
                // When the timer service reports status 0, the activity's countdown setup runs
                // again.
                if (activity.timerService.getTimerStatus() == 0) {
                    activity.initServiceCountDownTimerStatus();
                }
                break;
        }
    }
}
