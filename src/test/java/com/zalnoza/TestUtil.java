package com.zalnoza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Shared test helper: the app's requests run on background threads against the backend stand-in and post their
 * results to the main looper, so tests run the main looper until what they wait for has happened. Also signs in
 * through the app's own UserAccountService, starts the screens the app opens, and reads and taps views.
 */
public final class TestUtil {
    /** The screens opened through {@link #open}, for {@link #closeAll}. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestUtil() {
    }

    /** Runs the main looper until the condition holds; fails after the given number of seconds. */
    public static void waitFor(String what, int seconds, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper's tasks that are due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs an app call and waits for the data it hands to its ResultCallback. */
    @SuppressWarnings("unchecked")
    public static <T> T result(String what, Consumer<ResultCallback<T>> call) {
        final Object[] box = new Object[1];
        call.accept(new ResultCallback<T>() {
            public void notifyData(T data) {
                box[0] = data;
            }

            public void onRequestFailed(Exception e) {
            }
        });
        waitFor(what, 20, () -> box[0] != null);
        return (T) box[0];
    }

    /** Signs in with a seeded account through UserAccountService.login and waits for its session. */
    public static void login(String email, String password) {
        TestUtil.<UserJsonTO>result("the login of " + email,
                cb -> UserAccountService.getInstance().login(RuntimeEnvironment.getApplication(), email, password, cb));
        waitForSession(email);
    }

    /**
     * A new account on the stand-in (password secret9), signed in through UserAccountService.register; returns its
     * user name (its e-mail is name@app.example).
     */
    public static String registerFresh() {
        String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail(name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        TestUtil.<UserJsonTO>result("the registration of " + name,
                cb -> UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user, cb));
        waitForSession(user.getEmail());
        return name;
    }

    private static void waitForSession(String email) {
        waitFor("the session of " + email, 20, () -> email.equals(
                UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()).getEmail()));
    }

    /** The app from its launcher screen (no toast left from before): the splash, then the main screen it opens. */
    public static MainActivity startApp() {
        resetToasts();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = next(splash, MainActivity.class);
        idle();
        return main;
    }

    /** Builds and sets up the screen the intent names, as Android would; fails unless it is the expected one. */
    public static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> expected) {
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Destroys the screens opened through {@link #open}, as leaving them would: the background work they started
     * (the reader's page loads wait on the app's shared task queue) ends with the test instead of holding up the next.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        opened.clear();
    }

    /** Starts the screen the given one opened last (its next started activity), checked as {@link #open} does. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(shadowOf(from).getNextStartedActivity(), expected).get();
    }

    /** Class name of the screen the given one opened last, without starting it; "" when none. */
    public static String nextScreen(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? "" : next.getComponent().getClassName();
    }

    /** Taps the view after clearing the app's shared two-second ClickGuard (as if the user had waited), then idles. */
    public static void tap(View view) {
        ClickGuard.lastClickTime = 0;
        view.performClick();
        idle();
    }

    /** Texts of the visible TextViews under the view (empty ones too), in view order; none for null. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView textView(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible view of the type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Text of the app's latest toast (ToastUtil shows custom views), "" when none. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    /** Forgets the toasts shown so far, ToastUtil's shared toast with them. */
    public static void resetToasts() {
        ShadowToast.reset();
        ToastUtil.toast = null;
    }
}
