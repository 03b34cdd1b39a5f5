package com.zalnoza.misc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.TestUtil;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Helpers for the misc tests: signing in through UserAccountService, starting the screen an
 * activity opened, and reading what the screens show.
 */
final class Misc {
    private Misc() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void login(String email, String password) {
        UserAccountService.getInstance().login(RuntimeEnvironment.getApplication(), email, password, ignore());
        TestUtil.waitFor("the login of " + email, 20, () -> UserAccountService.getInstance()
                .getCurrentParams(RuntimeEnvironment.getApplication()) != null
                && email.equals(UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()).getEmail()));
    }

    /** A new account on the stand-in (password secret9), signed in; returns its email. */
    static String registerFresh() {
        String name = "m" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail(name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user, ignore());
        TestUtil.waitFor("the registration", 20, () -> UserAccountService.getInstance()
                .getCurrentParams(RuntimeEnvironment.getApplication()) != null);
        return user.getEmail();
    }

    /** Runs an app call and waits for the data it hands to its callback. */
    @SuppressWarnings("unchecked")
    static <T> T result(String what, java.util.function.Consumer<ResultCallback<T>> call) {
        final Object[] box = new Object[1];
        call.accept(new ResultCallback<T>() {
            public void notifyData(T data) {
                box[0] = data;
            }

            public void onRequestFailed(Exception e) {
            }
        });
        TestUtil.waitFor(what, 20, () -> box[0] != null);
        return (T) box[0];
    }

    static <T> ResultCallback<T> ignore() {
        return new ResultCallback<T>() {
            public void notifyData(T data) {
            }

            public void onRequestFailed(Exception e) {
            }
        };
    }

    /** Starts the next screen the activity opened, after checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The first shown view of the type under the view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All visible texts under the view, joined by '|'. */
    static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Text of the app's latest toast (ToastUtil shows custom views), "" when none. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView()).replaceAll("\\|$", "");
    }
}
