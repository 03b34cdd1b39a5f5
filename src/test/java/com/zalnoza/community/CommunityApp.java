package com.zalnoza.community;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.TestUtil;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Drives the app for the community tests: post topics through the app's own call, read the laid-out screen, click
 * views by text or id.
 */
final class CommunityApp {
    private CommunityApp() {
    }

    /** Posts a topic as the signed-in user through CommunityManager.addTopic; returns its id. */
    static String post(String title, String content, String group, String... tags) {
        return TestUtil.<CommunityJsonTO>result("topic posted", cb -> CommunityManager.getInstance().addTopic(
                RuntimeEnvironment.getApplication(), title, content, "en", group, null, null, null,
                new ArrayList<String>(), new ArrayList<>(Arrays.asList(tags)), cb)).getTopicId();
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
        TestUtil.waitFor("'" + text + "' on " + activity.getClass().getSimpleName(), 20, () -> shows(activity, text));
    }

    static boolean shows(Activity activity, String text) {
        layOut(activity);
        return String.join("\n", TestUtil.texts(activity.getWindow().getDecorView())).contains(text);
    }

    /** Taps the view showing the text (or its nearest clickable parent), past the app's 2 s double-tap guard. */
    static void click(Activity activity, String text) {
        TestUtil.waitFor("'" + text + "' on " + activity.getClass().getSimpleName(), 20, () -> {
            layOut(activity);
            return TestUtil.textView(activity.getWindow().getDecorView(), text) != null;
        });
        View target = TestUtil.textView(activity.getWindow().getDecorView(), text);
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        TestUtil.tap(target);
    }

    static void click(Activity activity, int id) {
        layOut(activity);
        TestUtil.tap(activity.findViewById(id));
    }

    /** Lays out the window so list rows exist. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** Lays the list out shorter than a row and scrolls to its end, which asks for the next page. */
    static void scrollToEnd(RefreshRecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        list.real().scrollBy(0, 20000);
    }
}
