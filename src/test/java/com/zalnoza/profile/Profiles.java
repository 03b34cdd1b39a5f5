package com.zalnoza.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * Helpers for the profile tests: signing in through the app's own UserAccountService, following
 * the screens the app opens, and finding shown texts.
 */
final class Profiles {
    private Profiles() {
    }

    private static final ResultCallback<UserJsonTO> IGNORE = new ResultCallback<UserJsonTO>() {
        public void notifyData(UserJsonTO data) {
        }

        public void onRequestFailed(Exception e) {
        }
    };

    static void login(String email, String password) {
        UserAccountService.getInstance().login(RuntimeEnvironment.getApplication(), email, password, IGNORE);
        waitForUser();
    }

    /** A new account on the stand-in, signed in; returns its user name (email = name@app.example). */
    static String registerFresh() {
        String name = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail(name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user, IGNORE);
        waitForUser();
        return name;
    }

    private static void waitForUser() {
        TestUtil.waitFor("the sign-in", 20,
                () -> UserAccountService.getInstance().getCurrentUser(RuntimeEnvironment.getApplication()) != null);
    }

    /** Starts the screen that the given one opened last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps a view; guarded taps (ClickGuard's two seconds) count as the first in a while. */
    static void tap(View view) {
        ClickGuard.lastClickTime = 0;
        view.performClick();
    }

    /** The shown TextView whose text equals the given one, or null. */
    static TextView shown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    static void waitShown(final Activity activity, final String text) {
        TestUtil.waitFor("\"" + text + "\" on screen", 20, () -> shown(activity, text) != null);
    }

    /** The follow button of the member row that shows the given name. */
    static View rowButton(Activity activity, String name) {
        return ((View) shown(activity, name).getParent().getParent()).findViewById(com.zalnoza.R.id.btn_follow_add);
    }

    /** The list row (a direct child of the RecyclerView) that shows the given text. */
    static View row(Activity activity, String text) {
        View view = shown(activity, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
