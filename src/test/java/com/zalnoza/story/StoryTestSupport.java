package com.zalnoza.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * What the story tests share: signing in through the app, following the screen an activity opened, reading a
 * view's text and the stand-in's raw answer to a GET.
 */
final class StoryTestSupport {
    private StoryTestSupport() {
    }

    private static final ResultCallback<UserJsonTO> IGNORE = new ResultCallback<UserJsonTO>() {
        @Override
        public void notifyData(UserJsonTO data) {
        }

        @Override
        public void onRequestFailed(Exception exception) {
        }
    };

    static void signIn(final Context context, String email, String password) {
        UserAccountService.getInstance().login(context, email, password, IGNORE);
        TestUtil.waitFor("the session of " + email, 20,
                () -> UserAccountService.getInstance().getCurrentParams(context) != null);
    }

    /** Registers a new user through the app and signs in with it, for tests that change what a user did. */
    static String signUp(Context context) throws Exception {
        String stamp = Long.toString(System.nanoTime(), 36);
        String email = "story" + stamp + "@test.example";
        UserInfoEntity user = new UserInfoEntity();
        user.setUserName("Reader " + stamp);
        user.setEmail(email);
        user.setPassword("secret9");
        final boolean[] answered = {false};
        UserAccountService.getInstance().register(context, user, new ResultCallback<UserJsonTO>() {
            @Override
            public void notifyData(UserJsonTO data) {
                answered[0] = true;
            }

            @Override
            public void onRequestFailed(Exception exception) {
                answered[0] = true;
            }
        });
        TestUtil.waitFor("the registration", 20, () -> answered[0]);
        signIn(context, email, "secret9");
        return email;
    }

    /** Starts the screen the activity opened last, the way Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast the app showed (its toasts carry their own text view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textToast)).getText().toString();
    }

    /** Lets the next tap through the app's two-second tap guard. */
    static void nextTap() {
        ClickGuard.lastClickTime = 0;
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
