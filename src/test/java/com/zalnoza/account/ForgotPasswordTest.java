/*
 * Walks the forgot-password flow from LoginActivity's link into ForgotPSWDActivity and checks its
 * three answers. An empty field gives a local prompt, and an unknown email gives the server's 408
 * translated with the timer left idle. A known email shows the sent hint, disables the send button
 * and starts the countdown. CountDownTimerService keeps a static instance, so each test stops and
 * clears it afterwards.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.login.countdowntimer.CountDownTimerService;
import com.zalnoza.module.login.fragment.ForgotPSWDActivity;
import com.zalnoza.util.ErrorMessages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Forgot password (LoginFragment's link, ForgotPSWDActivity) with the 60 s resend countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @After
    public void stopCountdown() {
        // The instance is static and outlives the activity, so a timer still running here would
        // carry its status into the next test.
        if (CountDownTimerService.instance != null) {
            CountDownTimerService.instance.stopCountDown();
            CountDownTimerService.instance = null;
        }
    }

    @Test
    public void unknownEmailIsRefusedKnownOneStartsTheCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestUtil.idle();
        Screens.click(login, R.id.tv_forgot_pswd);
        // Robolectric records started activities without launching them, so the screen is built
        // from the recorded intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        final ForgotPSWDActivity activity = Robolectric.buildActivity(ForgotPSWDActivity.class, next).setup().get();
        Screens.click(activity, R.id.btn_forgot_pswd_send);
        // Nothing was typed, so the toast is the empty-email prompt.
        TestUtil.waitFor("the empty-field prompt", 10, () -> TestUtil.toast().length() > 0);
        assertEquals(activity.getString(R.string.email_null), TestUtil.toast());

        // 408 from the stand-in (unknown email), shown through error_nums / error_options.
        TestUtil.resetToasts();
        Screens.type(activity, R.id.et_forgot_pswd_email, "nobody.here@app.example");
        Screens.click(activity, R.id.btn_forgot_pswd_send);
        TestUtil.waitFor("the server's answer", 20, () -> TestUtil.toast().length() > 0);
        assertEquals(ErrorMessages.translateError(activity, "408"), TestUtil.toast());
        // After a refusal the hint stays hidden and the timer status stays 0, meaning no
        // countdown.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_forgot_pswd_prompt).getVisibility());
        assertEquals(0, CountDownTimerService.instance.getTimerStatus());

        Screens.type(activity, R.id.et_forgot_pswd_email, "alice@app.example");
        Screens.click(activity, R.id.btn_forgot_pswd_send);
        TestUtil.waitFor("the sent hint", 20,
                () -> activity.findViewById(R.id.tv_forgot_pswd_prompt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_forgot_pswd_login).getVisibility());
        // While counting down, the send button is made unclickable, so a second request cannot
        // start.
        assertFalse(activity.findViewById(R.id.btn_forgot_pswd_send).isClickable());
        // "5\\d" matches 50 to 59, so at least one tick has passed on the 60 s countdown.
        TestUtil.waitFor("the countdown", 10,
                () -> ((TextView) activity.findViewById(R.id.tv_forgot_pswd_send_time)).getText().toString().matches("5\\d"));
        // Status 1 is what the service reports while the countdown runs.
        assertEquals(1, CountDownTimerService.instance.getTimerStatus());

        // The login button shown after sending just closes this screen.
        Screens.click(activity, R.id.btn_forgot_pswd_login);
        assertTrue(activity.isFinishing());
    }
}
