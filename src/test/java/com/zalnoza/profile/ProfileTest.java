/*
 * Tests the signed-in user's own profile under the Profile tab of MainActivity, together with the
 * follower and following lists it opens. openProfileTab builds MainActivity, taps the Profile item
 * in the bottom navigation and waits until the profile's tab strip is filled. Before that call, a
 * test signs in with TestUtil.login or registerFresh; when no one is signed in, the last test
 * shows that the tab opens LoginActivity instead. Robolectric only records activities that are
 * started, so a test keeps working on the same MainActivity after checking each screen it opens.
 */
package com.zalnoza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.module.profile.activity.ProfileDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Own profile (the Profile tab) and its follower and following lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Needs a signed-in user: signed out, the tap opens login, the tab strip stays empty and the
     * wait fails.
     */
    private static MainActivity openProfileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_profile));
        TestUtil.waitFor("the profile tabs", 20,
                () -> ((TabLayout) main.findViewById(R.id.tabs_fragment_profile)).getTabCount() > 0);
        return main;
    }

    @Test
    public void profileTabShowsTheUserTheHomeCountsAndRefreshesOnDoubleTap() {
        // alice is a seeded account with details, a location of Lisbon and stories, which the
        // checks below rely on.
        TestUtil.login("alice@app.example", "secret1");
        MainActivity main = openProfileTab();
        assertEquals("Alice", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
        // The header keeps its content's height, her background cropped inside it.
        assertEquals(main.findViewById(R.id.lin_profile_login).getHeight(), main.findViewById(R.id.image_profile_fragment_bg).getHeight());
        // The personal-information line ends with her city.
        assertTrue(((TextView) main.findViewById(R.id.tv_user_home_per_information)).getText().toString().endsWith("Lisbon"));
        assertNotNull(Profiles.shown(main, "I draw cats and read too much manga."));
        // The result is not kept: the call only has to parse, and a blank or non-numeric follower
        // count throws and fails the test.
        Integer.parseInt(((TextView) main.findViewById(R.id.tv_profile_followers)).getText().toString());
        // Alice has stories, so the stories tab follows topics and favourites.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs_fragment_profile)).getTabCount());
        Profiles.waitShown(main, "Cat sketches");

        // A second tap on the current tab refreshes it: the spinner shows, the data reloads.
        final SwipeRefreshLayout refresh = main.findViewById(R.id.layout_swiperefresh_fragment_profile);
        // The first tap lands on the tab that is already selected, and the second is the repeated
        // tap; the spinner has to be running right after them, before the looper has run anything.
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_profile));
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_profile));
        assertTrue(refresh.isRefreshing());
        // Advancing the paused main looper by one second lets the reload's queued work run; the
        // wait then holds until the spinner turns off again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUtil.waitFor("the refresh to end", 20, () -> !refresh.isRefreshing());
    }

    @Test
    public void newUserHasNoStoriesTabAndEmptyFollowListsOpenOnTheTappedList() {
        // A fresh account has no stories, so only the topics and favourites tabs exist.
        TestUtil.registerFresh();
        MainActivity main = openProfileTab();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs_fragment_profile)).getTabCount());
        // With no details yet, the introduction invites the user to fill them in.
        TestUtil.tap(Profiles.shown(main, main.getString(R.string.noprofile)));
        TestUtil.next(main, ProfileDetailActivity.class);

        // MainActivity stays interactive after each started activity is recorded, so both counts
        // can be tapped one after the other.
        TestUtil.tap(main.findViewById(R.id.tv_profile_followers));
        MembersActivity followers = TestUtil.next(main, MembersActivity.class);
        // The list opens on the tab that was tapped: followers select the first radio button, and
        // following selects the second.
        assertTrue(((RadioButton) followers.findViewById(R.id.fragment_main_tab_one)).isChecked());
        Profiles.waitShown(followers, followers.getString(R.string.nofollowyet));

        TestUtil.tap(main.findViewById(R.id.tv_profile_follow));
        MembersActivity following = TestUtil.next(main, MembersActivity.class);
        assertTrue(((RadioButton) following.findViewById(R.id.fragment_main_tab_two)).isChecked());
        Profiles.waitShown(following, following.getString(R.string.nofollowingyet));
        // The third list tab is hidden on this screen.
        assertFalse(((RadioButton) following.findViewById(R.id.fragment_main_tab_three)).isShown());
    }

    @Test
    public void signedOutProfileTabOpensLogin() {
        // No login before this point, so the tab has no user to show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_profile));
        // The profile tab opens the login screen.
        TestUtil.next(main, LoginActivity.class);
    }
}
