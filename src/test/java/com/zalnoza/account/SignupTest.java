/*
 * Tests registration on the sign-up form that LoginActivity shows when started with TAG 1, and the
 * terms link on that form. A two-letter user name is refused locally. An email the backend already
 * has comes back as code 405, shown as text, with no session kept. A unique email then finishes
 * LoginActivity with a session for the new user. The second test reaches the form through the
 * login screen's link, checks the URL that TermActivity's WebView loads, and returns to the login
 * form.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.post.activity.TermActivity;
import com.zalnoza.usertools.community.UserAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * Registration on SignupFragment (opened by LoginActivity's "TAG"=1), with the terms page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Test
    public void signupRejectsTakenEmailThenRegistersAndSignsIn() {
        // TAG 1 makes LoginActivity start on the sign-up form instead of the login form.
        Intent intent = new Intent().putExtra("TAG", 1);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestUtil.idle();
        // "s" plus ten hex characters of a random UUID keeps the name and email clear of earlier
        // runs.
        String name = "s" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);

        // A short user name is refused locally.
        Screens.type(activity, R.id.et_signup_email, name + "@app.example");
        // "ab" has two characters and fails the user name length check, so no request is made.
        Screens.type(activity, R.id.et_signup_user, "ab");
        Screens.type(activity, R.id.et_signup_pwsd, "secret9");
        Screens.click(activity, R.id.btn_signup);
        assertEquals(activity.getString(R.string.username_invalid_length), TestUtil.toast());

        // An email the stand-in already has: code 405 comes back translated.
        TestUtil.resetToasts();
        Screens.type(activity, R.id.et_signup_email, "alice@app.example");
        Screens.type(activity, R.id.et_signup_user, name);
        Screens.click(activity, R.id.btn_signup);
        TestUtil.waitFor("the signup error", 20, () -> TestUtil.toast().length() > 0);
        // Code 405 is translated to this exact text.
        assertEquals("This email is already registered.", TestUtil.toast());
        assertFalse(activity.isFinishing());
        // A refused sign-up keeps no session.
        assertNull(UserAccountService.getInstance().getCurrentParams(activity));

        // Only the email changes; the name and password typed earlier stay in their fields.
        Screens.type(activity, R.id.et_signup_email, name + "@app.example");
        Screens.click(activity, R.id.btn_signup);
        // The activity finishes once registration has also signed the user in.
        TestUtil.waitFor("the signup", 20, activity::isFinishing);
        assertEquals(name + "@app.example", UserAccountService.getInstance().getCurrentParams(activity).getEmail());
        assertEquals(name, UserAccountService.getInstance().getCurrentUser(activity).getUserName());
    }

    @Test
    public void signupLinkOpensTheFormWhoseTermsLinkOpensTheTermsPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestUtil.idle();
        // The sign-up link swaps the form inside the same LoginActivity, so the terms link is then
        // found on it.
        Screens.click(activity, R.id.login_signup);
        Screens.click(activity, R.id.tv_terms_of_service);
        // The terms link starts TermActivity, which is built from that recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermActivity.class.getName(), next.getComponent().getClassName());
        TermActivity terms = Robolectric.buildActivity(TermActivity.class, next).setup().get();
        WebView page = (WebView) terms.findViewById(R.id.webview_content);
        // The WebView's last loaded URL is the terms page.
        assertEquals("http://term.publisher.example/terms_of_use.html", shadowOf(page).getLastLoadedUrl());
        // Back on the sign-up form, the login link returns to LoginFragment.
        Screens.click(activity, R.id.signup_login);
        // The login button exists again, so the login form is back.
        assertTrue(activity.findViewById(R.id.btn_login) != null);
    }
}
