package com.zalnoza.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.TestUtil;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Drives the app for the community tests: start from the splash screen, sign up through the app's own call, follow
 * the screens the app opens, read texts, click views.
 */
final class CommunityApp {
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private CommunityApp() {
    }

    /** Splash, then the main screen it opens after its delay. */
    static Activity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return follow(splash);
    }

    /** Starts the screen the given one opened last. */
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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen is left for another app (camera, gallery) and comes back. */
    static void leaveAndReturn(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Class name of the screen the given one opened last, without starting it. */
    static String nextScreen(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** A new account on the stand-in, signed in through UserAccountService.register; returns its e-mail. */
    static String signUp() {
        String name = "c" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail(name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user, new ResultCallback<UserJsonTO>() {
            public void notifyData(UserJsonTO data) {
            }

            public void onRequestFailed(Exception e) {
            }
        });
        TestUtil.waitFor("sign-up", 20, () -> user.getEmail().equals(
                UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()).getEmail()));
        return user.getEmail();
    }

    /** Posts a topic as the signed-in user through CommunityManager.addTopic; returns its id. */
    static String post(String title, String content, String group, String... tags) {
        final CommunityJsonTO[] posted = new CommunityJsonTO[1];
        CommunityManager.getInstance().addTopic(RuntimeEnvironment.getApplication(), title, content, "en", group, null, null, null,
                new ArrayList<String>(), new ArrayList<>(Arrays.asList(tags)), new ResultCallback<CommunityJsonTO>() {
                    public void notifyData(CommunityJsonTO data) {
                        posted[0] = data;
                    }

                    public void onRequestFailed(Exception e) {
                    }
                });
        TestUtil.waitFor("topic posted", 20, () -> posted[0] != null);
        return posted[0].getTopicId();
    }

    static String token() {
        return UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()).getToken();
    }

    /** A unique run of letters (tags take letters only). */
    static String letters() {
        StringBuilder sb = new StringBuilder();
        for (char c : UUID.randomUUID().toString().replace("-", "").substring(0, 10).toCharArray()) {
            sb.append((char) ('a' + Character.digit(c, 16)));
        }
        return sb.toString();
    }

    /** Waits until a visible text under the activity's window contains the given text. */
    static void waitForText(final Activity activity, final String text) {
        TestUtil.waitFor("'" + text + "' on " + activity.getClass().getSimpleName(), 20, () -> {
            layOut(activity);
            return String.join("\n", texts(activity.getWindow().getDecorView())).contains(text);
        });
    }

    static boolean shows(Activity activity, String text) {
        layOut(activity);
        return String.join("\n", texts(activity.getWindow().getDecorView())).contains(text);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The first visible TextView under root whose text equals the given text. */
    static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent), past the app's 2 s double-tap guard. */
    static void click(Activity activity, String text) {
        ClickGuard.lastClickTime = 0;
        layOut(activity);
        TextView view = textView(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' on " + activity.getClass().getSimpleName());
        }
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        ClickGuard.lastClickTime = 0;
        layOut(activity);
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lays out the window so list rows exist. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** Lays the list out short and scrolls to its end, which asks for the next page. */
    static void scrollToEnd(RefreshRecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.real().scrollBy(0, 20000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the app's latest toast (ToastUtil shows custom views), "" when none. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    static void resetToasts() {
        ShadowToast.reset();
        ToastUtil.toast = null;
    }
}
