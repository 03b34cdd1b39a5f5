/*
 * Checks the discover-members screen that MainActivity's community button opens. Signed in, the
 * recommended tab lists members. A row's button follows on one tap, and on a second tap it
 * unfollows only after an item in a dialog is chosen. The button text and FollowHelper both
 * reflect each step. The popular and new tabs are then opened, with newMembers() reading the new
 * tab's users from its adapter. Signed out, both the entry button and a row's follow button lead
 * to LoginActivity.
 */
package com.zalnoza.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.follow.FollowHelper;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.members.Fragment.MemberNewFragment;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.module.profile.adapter.FollowAdapter;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover members from the Home tab, and following and unfollowing from a member row.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Test
    public void discoverShowsTheThreeListsAndARowFollowsThenUnfollowsAfterAsking() {
        TestUtil.registerFresh();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.tap(main.findViewById(R.id.btn_community_fragment_four));
        final MembersActivity members = TestUtil.next(main, MembersActivity.class);
        // The first tab is the recommended list.
        assertEquals(members.getString(R.string.members_recommended),
                ((TextView) members.findViewById(R.id.fragment_main_tab_one)).getText().toString());
        Profiles.waitShown(members, "Carol");

        final TextView follow = (TextView) Profiles.rowButton(members, "Carol");
        TestUtil.tap(follow);
        // The follow completes in the background; the signal is the button text switching to the
        // following label.
        TestUtil.waitFor("the follow", 20, () -> members.getString(R.string.followingUp).equals(follow.getText().toString()));
        assertTrue(FollowHelper.isFollowed("carol@app.example"));
        TestUtil.tap(follow);
        // The second tap does not unfollow by itself. It opens a dialog, and the unfollow happens
        // only once this item is tapped.
        TestUtil.tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo));
        TestUtil.waitFor("the unfollow", 20, () -> members.getString(R.string.follow).equals(follow.getText().toString()));
        assertTrue(FollowHelper.isUnfollowed("carol@app.example"));

        // The popular list ranks by followers; the new list starts with accounts newer than the seeded ones.
        TestUtil.tap(members.findViewById(R.id.fragment_main_tab_two));
        // The popular tab must list a member from the seeded accounts.
        Profiles.waitShown(members, "Alice");
        TestUtil.tap(members.findViewById(R.id.fragment_main_tab_three));
        // Waits on the adapter's data instead of screen text, because freshly registered accounts
        // have no fixed names.
        TestUtil.waitFor("the new members", 20, () -> !newMembers(members).isEmpty());
        // The first new member must not be one of the seeded accounts.
        assertFalse(newMembers(members).get(0).getEmail().matches("(alice|bob|carol)@app.example"));
    }

    /**
     * Only a visible MemberNewFragment counts. Its list's adapter is a HeaderViewListAdapter, so
     * the FollowAdapter inside it is unwrapped to read its users. Returns an empty list while no
     * such fragment is visible, which keeps the caller's wait polling.
     */
    private static List<FamesWorkJsonTO> newMembers(MembersActivity members) {
        for (Fragment f : members.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberNewFragment && f.isVisible()) {
                ListView list = ((MemberNewFragment) f).getFollowListView().getRefreshableView();
                return ((FollowAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getUsers();
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void signedOutDiscoverAndRowFollowGoToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.tap(main.findViewById(R.id.btn_community_fragment_four));
        // Signed out, the entry button goes to login instead of the members screen.
        TestUtil.next(main, LoginActivity.class);

        // The members screen is started directly, with the activityType extra set to 1, to reach a
        // member row while signed out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class).putExtra("activityType", 1);
        MembersActivity members = Robolectric.buildActivity(MembersActivity.class, intent).setup().get();
        Profiles.waitShown(members, "Carol");
        TestUtil.tap(Profiles.rowButton(members, "Carol"));
        // Tapping a row's follow button while signed out goes to login.
        TestUtil.next(members, LoginActivity.class);
    }
}
