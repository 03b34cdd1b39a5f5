package com.zalnoza.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/**
 * Helpers for the account tests: the latest toast's text, typing into fields and signing in
 * through the app's own UserAccountService.
 */
final class Screens {
    private Screens() {
    }

    /** The app from its launcher screen: the splash, then the main screen it opens. */
    static MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the app's latest toast (ToastUtil shows custom views), "" when none. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    static void resetToasts() {
        ShadowToast.reset();
        ToastUtil.toast = null;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A new account on the stand-in, signed in through UserAccountService.register. */
    static String registerFresh() {
        final String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        final UserJsonTO[] reply = new UserJsonTO[1];
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail(name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user,
                new ResultCallback<UserJsonTO>() {
                    public void notifyData(UserJsonTO data) {
                        reply[0] = data;
                    }

                    public void onRequestFailed(Exception e) {
                    }
                });
        TestUtil.waitFor("registration", 20, () -> reply[0] != null
                && UserAccountService.getInstance().getCurrentUser(RuntimeEnvironment.getApplication()) != null);
        return name;
    }
}
