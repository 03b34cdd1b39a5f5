/*
 * Drives the Facebook button on LoginActivity with an identity set through the StandInIdentity
 * system property, then checks the session that UserAccountService keeps. One case signs in an
 * already linked account. The other uses the name "Bob", which is refused, so it fills the
 * completion form, renames, registers, and waits for the avatar upload and the stored Facebook id.
 * The property is set before the activity is built and cleared after every test.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.facebook.internal.StandInIdentity;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

/**
 * Facebook login (FacebookSessionCallback, FacebookProfileLoader) on the Facebook stand-in,
 * and FaceBookImproveFragment when the backend refuses the Facebook profile as it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookLoginTest {

    @After
    public void clearIdentity() {
        // The property is JVM-wide, so without clearing it the next test in the same run would log
        // in with this test's identity.
        System.clearProperty(StandInIdentity.PROPERTY);
    }

    @Test
    public void linkedFacebookAccountSignsIn() {
        // The value is a pipe-separated id, display name and email.
        System.setProperty(StandInIdentity.PROPERTY, "100001|Carol C|carol@app.example");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestUtil.idle();
        Screens.click(activity, R.id.btn_login_signup_facebook);
        // The activity finishes only once the login has produced a session, so finishing is the
        // signal to wait for.
        TestUtil.waitFor("the Facebook login", 20, activity::isFinishing);
        assertEquals("carol@app.example", UserAccountService.getInstance().getCurrentParams(activity).getEmail());
        // The expected user name is "Carol", not the "Carol C" given in the identity, so the name
        // comes from the account's stored record.
        assertEquals("Carol", UserAccountService.getInstance().getCurrentUser(activity).getUserName());
    }

    @Test
    public void takenNameOpensTheCompletionFormWhichRegistersAndUploadsTheAvatar() {
        // The remainder lies between -999999999 and 999999999, so Math.abs cannot overflow; a
        // remainder of -4207 gives the id "94207". A fresh id keeps reruns from meeting an account
        // registered earlier.
        String id = "9" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L);
        // "f" plus ten hex characters of a random UUID gives an 11-character name that earlier
        // runs are unlikely to have used.
        String name = "f" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        // "Bob" is taken on the stand-in, so the registration is refused.
        System.setProperty(StandInIdentity.PROPERTY, id + "|Bob|" + name + "@app.example");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestUtil.idle();
        Screens.click(activity, R.id.btn_login_signup_facebook);
        // The form's register button exists only while the completion form is shown, so its
        // presence is what the test waits for.
        TestUtil.waitFor("the completion form", 20, () -> activity.findViewById(R.id.btn_signup_fb) != null);
        // Both fields start filled from the Facebook profile, name first and email second.
        assertEquals("Bob", ((EditText) activity.findViewById(R.id.et_signin_fb_user)).getText().toString());
        assertEquals(name + "@app.example", ((EditText) activity.findViewById(R.id.et_signin_fb_email)).getText().toString());

        // Replaces the refused name with the unique one before registering.
        Screens.type(activity, R.id.et_signin_fb_user, name);
        Screens.click(activity, R.id.btn_signup_fb);
        TestUtil.waitFor("the Facebook registration", 20, activity::isFinishing);
        assertEquals(name + "@app.example", UserAccountService.getInstance().getCurrentParams(activity).getEmail());
        // The Facebook picture saved by the loader is uploaded as the avatar.
        TestUtil.waitFor("the avatar upload", 30, () -> {
            UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(activity);
            return user.getImageUrl() != null && user.getImageUrl().contains("/uploads/");
        });
        // The registered account keeps the Facebook id given in the identity.
        assertTrue(UserAccountService.getInstance().getCurrentUser(activity).getFbAccount().equals(id));
    }
}
