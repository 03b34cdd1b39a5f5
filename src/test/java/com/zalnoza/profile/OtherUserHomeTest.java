/*
 * Drives OtherUserHomeActivity under Robolectric against the seeded accounts alice and bob, in
 * four cases: a signed-out visitor, a freshly registered user who follows and then unfollows, an
 * email containing a plus sign, and a user viewing their own home. openHome builds the activity
 * from an email extra and returns only once the tab strip has tabs, so each test reads the header,
 * counts and buttons after the user's data is on screen. followers turns the follower count label
 * into an int, so a test can compare the count before and after a follow. Any sign-in through
 * TestUtil.login or registerFresh has to happen before openHome, because the screen is set up for
 * whoever is signed in when it is built.
 */
package com.zalnoza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.follow.FollowHelper;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

/**
 * Another user's home and following and unfollowing them from it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherUserHomeTest {

    /**
     * setup() takes the activity through create, start and resume; the wait that follows uses a
     * non-empty tab strip as the signal that the profile has loaded, so callers never see an empty
     * header.
     */
    private static OtherUserHomeActivity openHome(String email) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserHomeActivity.class).putExtra("email", email);
        final OtherUserHomeActivity home = Robolectric.buildActivity(OtherUserHomeActivity.class, intent).setup().get();
        TestUtil.waitFor("the user's info", 20,
                () -> ((TabLayout) home.findViewById(R.id.tabs_other_home)).getTabCount() > 0);
        return home;
    }

    /**
     * Throws NumberFormatException if the label is blank or is not a plain integer, so a count
     * that has not loaded fails the test instead of reading as zero.
     */
    private static int followers(OtherUserHomeActivity home) {
        return Integer.parseInt(((TextView) home.findViewById(R.id.text_other_home_followers)).getText().toString());
    }

    @Test
    public void signedOutVisitorSeesInfoTopicsFavouritesAndStoriesAndIsSentToLoginToFollow() {
        OtherUserHomeActivity home = openHome("alice@app.example");
        assertEquals("Alice", ((TextView) home.findViewById(R.id.text_other_home_name)).getText().toString());
        // The login header and the profile background must share one height, so the background is
        // cut to fit the header rather than stretching it.
        assertEquals(home.findViewById(R.id.layout_other_home_login).getHeight(), home.findViewById(R.id.image_other_home_profile_bg).getHeight());
        assertTrue(((TextView) home.findViewById(R.id.text_other_home_per_information)).getText().toString().endsWith("Lisbon"));
        // The three tabs are topics (index 0, shown first with "Cat sketches"), favourites (1) and
        // stories (2), which is the order the selections below depend on.
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tabs_other_home)).getTabCount());
        Profiles.waitShown(home, "Cat sketches");
        // Her favourites come from the server, filtered to the community type.
        ((TabLayout) home.findViewById(R.id.tabs_other_home)).getTabAt(1).select();
        Profiles.waitShown(home, "My first strip");
        ((TabLayout) home.findViewById(R.id.tabs_other_home)).getTabAt(2).select();
        Profiles.waitShown(home, "Quiet Harbour");

        // Signed out, the follow button opens the login screen instead of sending a follow.
        TestUtil.tap(home.findViewById(R.id.button_other_home_follow));
        TestUtil.next(home, LoginActivity.class);
    }

    @Test
    public void followAndUnfollowUpdateButtonCountAndTheFollowerList() {
        // Registering also signs the new user in; the returned name is what their row in Bob's
        // follower list shows later.
        String me = TestUtil.registerFresh();
        final OtherUserHomeActivity home = openHome("bob@app.example");
        final Button follow = home.findViewById(R.id.button_other_home_follow);
        TestUtil.waitFor("the follow button", 5, follow::isShown);
        assertEquals(home.getString(R.string.follow), follow.getText().toString());
        // Read only after the follow button is shown, so the count is Bob's loaded value and not a
        // placeholder.
        final int before = followers(home);

        TestUtil.tap(follow);
        // The count must reach exactly before + 1; if it were counted twice, the wait would time
        // out.
        TestUtil.waitFor("the follow", 20, () -> followers(home) == before + 1);
        assertEquals(home.getString(R.string.followingUp), follow.getText().toString());
        // The follow must also be recorded by FollowHelper, not only shown in the label.
        assertTrue(FollowHelper.isFollowed("bob@app.example"));

        // Bob's follower list now holds the new user, whose own row has no follow button.
        TestUtil.tap(home.findViewById(R.id.text_other_home_followers));
        // Robolectric only records the started activity, so home stays usable after this and its
        // follow button is tapped again below.
        MembersActivity list = TestUtil.next(home, MembersActivity.class);
        Profiles.waitShown(list, me);
        // The signed-in user's own row in the list hides its follow button (View.GONE) instead of
        // offering to follow themselves.
        assertEquals(View.GONE, Profiles.rowButton(list, me).getVisibility());

        // Unfollowing asks first.
        TestUtil.tap(follow);
        // Tapping follow while already following opens a confirmation dialog; the latest dialog is
        // that prompt, and tapping the item with this id confirms the unfollow.
        Dialog ask = ShadowDialog.getLatestDialog();
        TestUtil.tap(ask.findViewById(R.id.item_popupwindows_Photo));
        // The count returns exactly to its value before the follow, one below the followed count.
        TestUtil.waitFor("the unfollow", 20, () -> followers(home) == before);
        assertEquals(home.getString(R.string.follow), follow.getText().toString());
        assertTrue(FollowHelper.isUnfollowed("bob@app.example"));
    }

    @Test
    public void homeOfAnEmailWithAPlusShowsItsUser() {
        // A random suffix keeps repeated runs from colliding with accounts already registered: the
        // UUID's 32 hex digits lose their dashes and the first 10 are kept, giving a name like "p"
        // followed by 10 hex characters.
        String name = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfoEntity user = new UserInfoEntity();
        // The plus sign in the address has to survive the intent extra and the user lookup for the
        // right name to appear.
        user.setEmail("x+" + name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        // Waits for the registration callback, so the account exists on the server before its home
        // is opened.
        TestUtil.<UserJsonTO>result("the registration", cb -> UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user, cb));
        OtherUserHomeActivity home = openHome(user.getEmail());
        assertEquals(name, ((TextView) home.findViewById(R.id.text_other_home_name)).getText().toString());
    }

    @Test
    public void ownHomeHasNoFollowButton() {
        // Signed in as bob, the home opened below is the viewer's own.
        TestUtil.login("bob@app.example", "secret2");
        OtherUserHomeActivity home = openHome("bob@app.example");
        // The header's offset listener runs on the next layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A user's own home shows no follow button.
        assertEquals(View.GONE, home.findViewById(R.id.button_other_home_follow).getVisibility());
    }
}
