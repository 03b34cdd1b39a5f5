package com.zalnoza.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.module.community.fragment.CommunityBaseFragment;
import com.zalnoza.module.community.fragment.CommunityNewestFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.widget.autoscroll.viewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Topic feeds of the first tab with the banner, the groups tab and a group's topics, topics by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    /** C1: newest feed and banner from the app's start; an empty next page; pull to refresh; follow tab. */
    @Test
    public void homeFeedBannerPagingRefreshAndFollowTab() throws Exception {
        FragmentActivity main = (FragmentActivity) CommunityApp.start();
        CommunityApp.waitForText(main, "Underrated sci-fi");
        CommunityApp.waitForText(main, "Quiet Harbour, new chapter");
        CommunityNewestFragment newest = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityNewestFragment) {
                newest = (CommunityNewestFragment) f;
            }
        }
        RefreshRecyclerView list = (RefreshRecyclerView) newest.getView().findViewById(R.id.fragment_works_recyclerview_content);

        // Scrolling to the end asks for page 2; the stand-in has none, so the rows stay and the page steps back.
        final int rows = list.real().getAdapter().getItemCount();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 900);
        list.real().scrollBy(0, 20000);
        assertEquals(2, page(newest));
        final CommunityBaseFragment feed = newest;
        TestUtil.waitFor("page 2 answered", 20, () -> page(feed) == 1 && list.real().getAdapter().getItemCount() == rows);

        // A topic posted meanwhile shows after a pull to refresh.
        CommunityApp.signUp();
        final String title = "Fresh " + System.nanoTime();
        final CommunityJsonTO[] posted = new CommunityJsonTO[1];
        CommunityManager.getInstance().addTopic(RuntimeEnvironment.getApplication(), title, "body", "en", "mangadis",
                null, null, null, new ArrayList<String>(), new ArrayList<String>(), new ResultCallback<CommunityJsonTO>() {
                    public void notifyData(CommunityJsonTO data) {
                        posted[0] = data;
                    }

                    public void onRequestFailed(Exception e) {
                    }
                });
        TestUtil.waitFor("topic posted", 20, () -> posted[0] != null);
        assertEquals("1", posted[0].getStatus());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.real().scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
        CommunityApp.waitForText(main, title);

        // A banner tap goes through the deep-link router: "communitygroup,originalf" opens that group.
        AutoScrollViewPager banner = (AutoScrollViewPager) newest.getView().findViewById(R.id.navigation_page);
        banner.setCurrentItem(1);
        CommunityApp.layOut(main);
        banner.getChildAt(1).performClick();
        Activity group = CommunityApp.follow(main);
        assertEquals("originalf", group.getIntent().getStringExtra("groupKey"));
    }

    /** C1: the following tab needs a user; signed out, its tab opens the login screen. */
    @Test
    public void followTabSignedOutGoesToLogin() {
        Activity main = CommunityApp.start();
        CommunityApp.click(main, R.id.btn_community_fragment_there);
        assertEquals("LoginActivity", CommunityApp.nextScreen(main));
    }

    /** C2: groups with their post counts; a group's newest and popular topics hold only that group. */
    @Test
    public void groupsAndAGroupsTopics() {
        Activity main = CommunityApp.start();
        CommunityApp.click(main, R.id.bottom_navigation_community);
        CommunityApp.waitForText(main, "Manga Recommendation");
        CommunityApp.waitForText(main, "Show your own drawings and stories.");
        CommunityApp.click(main, "Manga Recommendation");
        Activity group = CommunityApp.follow(main);
        assertEquals("mangarec", group.getIntent().getStringExtra("groupKey"));
        CommunityApp.waitForText(group, "Underrated sci-fi");
        CommunityApp.waitForText(group, "Looking for slice of life");
        assertFalse(CommunityApp.shows(group, "Cat sketches"));
        assertFalse(CommunityApp.shows(group, "Best fight scene ever?"));
    }

    /** C8: a tag chip on a topic opens the topics with that tag. */
    @Test
    public void tagChipListsTopicsWithThatTag() {
        Activity main = CommunityApp.start();
        CommunityApp.waitForText(main, "Cat sketches");
        CommunityApp.click(main, "Cat sketches");
        Activity detail = CommunityApp.follow(main);
        CommunityApp.waitForText(detail, "sketch");
        CommunityApp.click(detail, "sketch");
        Activity tagged = CommunityApp.follow(detail);
        assertEquals("sketch", tagged.getIntent().getStringExtra("tags"));
        CommunityApp.waitForText(tagged, "Cat sketches");
        assertFalse(CommunityApp.shows(tagged, "Underrated sci-fi"));
        assertTrue(CommunityApp.shows(tagged, "A page of cat sketches from this week."));
    }

    private static int page(CommunityBaseFragment fragment) throws Exception {
        Field page = CommunityBaseFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.getInt(fragment);
    }
}
