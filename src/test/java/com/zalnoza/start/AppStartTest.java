/*
 * Checks the app's start path and how the application tracks its activities. The launcher intent
 * must resolve to SplashActivity. The splash caches the five community groups and, after 3 s of
 * looper time, starts MainActivity and finishes itself; MainActivity then switches between the
 * Home, Community and Works fragments in its main_content container, and the Profile item opens
 * login. Further tests check that recreating the splash before the delay still starts MainActivity
 * only once, and that a destroyed activity is dropped from FamesApplication's private activities
 * list. The helper shown idles the looper and returns the one visible fragment in main_content,
 * failing when none or more than one is visible.
 */
package com.zalnoza.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.CommunityFragment;
import com.zalnoza.module.main.fragment.HomeFragment;
import com.zalnoza.module.main.fragment.WorksFragment;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.usertools.community.CommunityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** App start: the launcher opens the splash, which loads the groups and after 3 s opens the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashThenMainWithFourTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // The test application must be the app's own FamesApplication, because the last test reads
        // its private state.
        assertTrue(app instanceof FamesApplication);
        // Limiting the query to this package means only the app's own launcher entry can match,
        // and the first match must be the splash.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Waits until the cache holds all five groups before looking at the splash's timer.
        TestUtil.waitFor("the community groups", 10,
                () -> CommunityManager.getInstance().getCachedGroups(splash).size() == 5);
        // Robolectric's main looper is paused, so the splash's delayed start cannot have run yet,
        // and nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the clock by 3 s runs the delayed start; after it the splash has queued
        // MainActivity and marked itself finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the intent the splash sent means it receives exactly the
        // extras the splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        // Clicks run synchronously; shown() idles the looper so the fragment transaction commits
        // before the check.
        main.findViewById(R.id.bottom_navigation_community).performClick();
        assertTrue(shown(main) instanceof CommunityFragment);
        main.findViewById(R.id.bottom_navigation_works).performClick();
        assertTrue(shown(main) instanceof WorksFragment);
        main.findViewById(R.id.bottom_navigation_home).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        // Signed out, the profile tab asks for a sign-in first.
        main.findViewById(R.id.bottom_navigation_profile).performClick();
        // Signed out, the profile tab starts LoginActivity instead of showing a fragment.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashTurnedBeforeItsTimeOpensMainOnce() {
        // recreate() destroys the first splash and builds a new one before either delay has run;
        // idling 4 s then passes the 3 s delay of any timer still queued.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Application app = RuntimeEnvironment.getApplication();
        int mains = 0;
        // Each call to getNextStartedActivity removes one recorded start from the application
        // shadow, so the loop reads every start and stops at null.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            mains += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        // Exactly one MainActivity start: the destroyed instance's timer must not open a second
        // one, and the new instance's timer must open one.
        assertEquals(1, mains);
    }

    @Test
    public void aClosedScreenIsNoLongerHeldByTheApplication() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The private field is read by reflection; the same list object is checked before and
        // after destroy, so it shows the live contents.
        Field open = FamesApplication.class.getDeclaredField("activities");
        open.setAccessible(true);
        List<?> held = (List<?>) open.get(FamesApplication.getInstance());
        assertTrue(held.contains(splash.get()));
        // Running pause, stop and destroy in order matches a real close; after destroy the
        // application no longer holds the activity.
        splash.pause().stop().destroy();
        assertFalse(held.contains(splash.get()));
    }

    private static Fragment shown(MainActivity main) {
        // Pending fragment transactions from a click only commit when the looper runs, so the
        // helper idles first.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in main_content that are added and not hidden count, so retained or
            // hidden tabs are skipped.
            if (f.getId() == R.id.main_content && f.isAdded() && !f.isHidden()) {
                // A second visible fragment fails here with the message "one tab at a time".
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        // No visible fragment in the container fails the test.
        assertFalse(visible == null);
        return visible;
    }
}
