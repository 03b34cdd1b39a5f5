/*
 * Checks the community feeds against the stub server: the newest and following tabs with paging
 * and pull to refresh, the banner, the groups tab and a group's topics, and topics by tag. Data is
 * seeded through the app's own account, post and follow calls before startApp, so the feeds
 * already hold the uniquely lettered titles when the screens load. Two private helpers reach
 * inside the screens: fragment finds a tab fragment among the child fragments of the top-level
 * fragments, and page reads CommunityBaseFragment's private page counter by reflection. Renaming
 * that field or changing the fragment nesting breaks these tests.
 */
package com.zalnoza.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.community.activity.CommunitySerchActivity;
import com.zalnoza.module.community.fragment.CommunityBaseFragment;
import com.zalnoza.module.community.fragment.CommunityFollowFragment;
import com.zalnoza.module.community.fragment.CommunityNewestFragment;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.usertools.community.FollowManager;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.widget.autoscroll.viewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Topic feeds of the first tab with the banner, the groups tab and a group's topics, topics by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    /** Newest feed and banner; the following tab of a signed-in user, its empty next page, pull to refresh. */
    @Test
    public void homeFeedsBannerFollowingPagingAndRefresh() throws Exception {
        // registerFresh's return plus the domain forms the new account's email; the token is read
        // at once, while that account is current, for the direct post further down.
        String author = TestUtil.registerFresh() + "@app.example";
        String authorToken = CommunityApp.token();
        String first = "Followed " + CommunityApp.letters();
        CommunityApp.post(first, "by someone I follow", "mangadis");
        // A second fresh account becomes the current user, so the follow below is made by it,
        // following the first account by email.
        TestUtil.registerFresh();
        assertEquals("1", TestUtil.<String>result("follow",
                cb -> FollowManager.getInstance().follow(RuntimeEnvironment.getApplication(), author, cb)));

        FragmentActivity main = TestUtil.startApp();
        CommunityApp.waitForText(main, "Quiet Harbour, new chapter");
        // Both fragments are looked up once; later waits read only their own views, so a title
        // showing on the other tab cannot satisfy them.
        CommunityBaseFragment newest = fragment(main, CommunityNewestFragment.class);
        CommunityBaseFragment following = fragment(main, CommunityFollowFragment.class);
        TestUtil.waitFor("newest topic", 20, () -> TestUtil.texts(newest.getView()).contains(first));
        // Switches to the following tab, which loads only topics by followed users.
        CommunityApp.click(main, R.id.btn_community_fragment_there);
        TestUtil.waitFor("followed topic", 20, () -> TestUtil.texts(following.getView()).contains(first));

        // Scrolling to the end asks for page 2; there is none, so the rows stay and the page steps back.
        RefreshRecyclerView list = (RefreshRecyclerView) following.getView().findViewById(R.id.fragment_works_recyclerview_content);
        // Row count before paging, to compare once the empty page has answered.
        final int rows = list.real().getAdapter().getItemCount();
        CommunityApp.scrollToEnd(list);
        // The page counter rises to 2 as soon as the end is hit, before any answer arrives.
        assertEquals(2, page(following));
        // An empty answer steps the page back to 1 and adds no rows.
        TestUtil.waitFor("page 2 answered", 20, () -> page(following) == 1 && list.real().getAdapter().getItemCount() == rows);
        CommunityApp.layOut(main);
        assertTrue(TestUtil.texts(following.getView()).contains(first));

        // The followed user posts again; a pull to refresh shows it.
        String second = "Followed again " + CommunityApp.letters();
        // Posted straight to the server as the followed author with the saved token, because the
        // signed-in user is now the follower; the reply must hold the quoted "1".
        assertTrue(HttpUtil.postJson("http://u.service.example/usermanagerapi/usermanager/community/addTopic",
                "{\"token\":\"" + authorToken + "\",\"email\":\"" + author + "\",\"title\":\"" + second
                        + "\",\"content\":\"again\",\"language\":\"en\",\"group\":\"bug\"}").contains("\"1\""));
        // Back to the top first, where a pull to refresh would start.
        list.real().scrollToPosition(0);
        // The refresh listener is SwipeRefreshLayout's private mListener, read by reflection and
        // called directly instead of a swipe; get(list) works only because RefreshRecyclerView is
        // a SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        // The refreshed rows arrive asynchronously, so each poll lays the screen out again before
        // reading texts.
        TestUtil.waitFor("refreshed following", 20, () -> {
            CommunityApp.layOut(main);
            return TestUtil.texts(following.getView()).contains(second);
        });

        // A banner tap goes through the deep-link router: "communitygroup,originalf" opens that group.
        AutoScrollViewPager banner = (AutoScrollViewPager) newest.getView().findViewById(R.id.navigation_page);
        // Selecting page 1 and laying out makes the banner's page views exist before child 1 is
        // clicked.
        banner.setCurrentItem(1);
        CommunityApp.layOut(main);
        banner.getChildAt(1).performClick();
        assertEquals("originalf", TestUtil.next(main, CategoryCommunityActivity.class).getIntent().getStringExtra("groupKey"));
    }

    /** The following tab needs a user; signed out, its tab or a swipe to its page opens the login screen. */
    @Test
    public void followTabSignedOutGoesToLogin() {
        Activity main = TestUtil.startApp();
        CommunityApp.click(main, R.id.btn_community_fragment_there);
        assertEquals(LoginActivity.class.getName(), TestUtil.nextScreen(main));
        // Clears the recorded start so the next check sees only the one caused by the page change.
        shadowOf(main).clearNextStartedActivities();

        ((ViewPager) main.findViewById(R.id.vp_CommuntiyFragment_Pager)).setCurrentItem(2);
        // Idling lets the pager's page-change handling run before the started screen is read.
        TestUtil.idle();
        assertEquals(LoginActivity.class.getName(), TestUtil.nextScreen(main));
    }

    /** Groups with their descriptions; a group's newest and popular topics hold only that group. */
    @Test
    public void groupsAndAGroupsTopics() {
        Activity main = TestUtil.startApp();
        // The bottom bar's community item shows the groups list with each group's description.
        CommunityApp.click(main, R.id.bottom_navigation_community);
        CommunityApp.waitForText(main, "Show your own drawings and stories.");
        CommunityApp.click(main, "Manga Recommendation");
        Activity group = TestUtil.next(main, CategoryCommunityActivity.class);
        // The group row passes its key, not its shown name, to the group screen.
        assertEquals("mangarec", group.getIntent().getStringExtra("groupKey"));
        CommunityApp.waitForText(group, "Looking for slice of life");
        // Titles from other groups must not show on this group's screen.
        assertFalse(CommunityApp.shows(group, "Cat sketches"));
        assertFalse(CommunityApp.shows(group, "Best fight scene ever?"));
    }

    /** A tag chip on a topic (a tag with a space) opens the topics with that tag; their empty next page keeps the list. */
    @Test
    public void tagChipListsTopicsWithThatTag() throws Exception {
        TestUtil.registerFresh();
        // Two unique letter runs joined by a space give a tag with a space inside that only this
        // topic carries.
        String tag = CommunityApp.letters() + " " + CommunityApp.letters();
        String title = "Tagged " + tag;
        CommunityApp.post(title, "one topic with this tag", "offtopice", tag);
        Activity main = TestUtil.startApp();
        CommunityApp.waitForText(main, title);
        CommunityApp.click(main, title);
        Activity detail = TestUtil.next(main, CommunityDetailActivity.class);
        CommunityApp.waitForText(detail, tag);
        // The tag chip on the detail is clicked by its text.
        CommunityApp.click(detail, tag);
        Activity tagged = TestUtil.next(detail, CommunitySerchActivity.class);
        // The whole tag, space included, reaches the search screen.
        assertEquals(tag, tagged.getIntent().getStringExtra("tags"));
        CommunityApp.waitForText(tagged, title);
        assertFalse(CommunityApp.shows(tagged, "Cat sketches"));

        RefreshRecyclerView list = (RefreshRecyclerView) tagged.findViewById(R.id.fragment_works_recyclerview_content);
        int rows = list.real().getAdapter().getItemCount();
        CommunityApp.scrollToEnd(list);
        // Only one topic carries the tag, so the next page is empty and the row count must stay as
        // it was.
        TestUtil.waitFor("page 2 answered", 20, () -> list.real().getAdapter().getItemCount() == rows);
        assertTrue(CommunityApp.shows(tagged, title));
    }

    /**
     * Tabs sit inside a parent fragment, so each top-level fragment's child manager is searched
     * and the first instance of type is returned; none found fails the test with an
     * AssertionError.
     */
    private static CommunityBaseFragment fragment(FragmentActivity main, Class<?> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return (CommunityBaseFragment) f;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The field is looked up on CommunityBaseFragment itself, where it is declared, so this works
     * for the newest and following subclasses alike.
     */
    private static int page(CommunityBaseFragment fragment) throws Exception {
        Field page = CommunityBaseFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.getInt(fragment);
    }
}
