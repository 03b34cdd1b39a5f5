/*
 * Checks email and password login started from the profile tab of MainActivity. Local checks
 * answer empty or malformed fields with a toast and no request. The server's wrong-password code
 * shows as text, and the right password finishes LoginActivity with a stored session and the
 * LOGIN_COMMUNITY_NEW flag. Handing the result back to MainActivity then shows the user's name on
 * the profile tab.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Email and password login on LoginFragment against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void profileTabLoginChecksFieldsShowsServerErrorsThenOpensTheProfile() {
        MainActivity main = TestUtil.startApp();
        Screens.click(main, R.id.bottom_navigation_profile);
        // With no session, the profile tab opens LoginActivity for a result instead of showing the
        // profile.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
        // 1101 is the request code MainActivity uses for this login, and it is handed back below.
        assertEquals(1101, opened.requestCode);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        TestUtil.idle();

        // Empty password: the local check answers, no request.
        Screens.type(activity, R.id.et_login_email, "bob@app.example");
        Screens.click(activity, R.id.btn_login);
        // Email valid and password empty gives the password prompt.
        assertEquals(activity.getString(R.string.password_null), TestUtil.toast());
        // "bob@app" has no dot after the "@" and is refused as an invalid email even with a
        // password present.
        Screens.type(activity, R.id.et_login_email, "bob@app");
        Screens.type(activity, R.id.et_login_pswd, "secret2");
        Screens.click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.email_invalid), TestUtil.toast());

        // Wrong password: the server's 402 is shown through error_nums / error_options.
        TestUtil.resetToasts();
        Screens.type(activity, R.id.et_login_email, "bob@app.example");
        Screens.type(activity, R.id.et_login_pswd, "wrong99");
        Screens.click(activity, R.id.btn_login);
        TestUtil.waitFor("the login error", 20, () -> TestUtil.toast().length() > 0);
        // Code 402 is translated to this exact text.
        assertEquals("Incorrect email or password.", TestUtil.toast());
        assertFalse(activity.isFinishing());
        // A refused login leaves no stored session.
        assertNull(UserAccountService.getInstance().getCurrentParams(activity));

        Screens.type(activity, R.id.et_login_pswd, "secret2");
        Screens.click(activity, R.id.btn_login);
        TestUtil.waitFor("the login", 20, activity::isFinishing);
        assertEquals("bob@app.example", UserAccountService.getInstance().getCurrentParams(activity).getEmail());
        assertEquals("Bob", UserAccountService.getInstance().getCurrentUser(activity).getUserName());
        // A successful email login also sets this preference to true.
        assertEquals(Boolean.TRUE, PrefsStore.get(activity, "LOGIN_COMMUNITY_NEW", false));

        // Back on the main screen the profile tab shows the signed-in user.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        TestUtil.idle();
        assertEquals("Bob", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
    }
}
