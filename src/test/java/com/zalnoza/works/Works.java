package com.zalnoza.works;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app for the works tests: start from the splash screen, sign in through the app's own login call,
 * follow the screens the app opens, click and read views.
 */
final class Works {
    private Works() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Splash, then the main screen it opens after its delay. */
    static MainActivity start() {
        ToastUtil.toast = null;
        ShadowToast.reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return (MainActivity) follow(splash);
    }

    /** Starts the screen the given one opened last (fails when none was opened). */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
        }
        return open(next);
    }

    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Name of the screen the given one opened last, "" when none. */
    static String started(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? "" : next.getComponent().getClassName();
    }

    /** Signs in with a seeded account through UserAccountService.login and waits for the session. */
    static void signIn(String email, String password) {
        UserAccountService.getInstance().login(RuntimeEnvironment.getApplication(), email, password,
                new ResultCallback<UserJsonTO>() {
                    public void notifyData(UserJsonTO data) {
                    }

                    public void onRequestFailed(Exception e) {
                    }
                });
        TestUtil.waitFor("sign-in of " + email, 20,
                () -> UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()) != null);
    }

    /** Clicks a view; the app's shared two-second click guard is cleared first, as if the user had waited. */
    static void click(View view) {
        ClickGuard.lastClickTime = 0;
        view.performClick();
        idle();
    }

    /** Text of the app's latest toast (ToastUtil shows custom views), "" when none. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    /** Texts of the visible TextViews under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible view under root showing exactly this text. */
    static TextView byText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible RecyclerView under root. */
    static RecyclerView list(View root) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
