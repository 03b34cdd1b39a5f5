/*
 * A Robolectric test that drives the home banner and DeepLinkRouter from a started MainActivity.
 * It taps the banner's visible page and checks that the launched screen matches that page's title.
 * It then gives the router one event string per link kind and checks each launched intent's target
 * class and extras. Finally it checks that events without an id switch the bottom navigation tab
 * instead. Each route call takes the next started intent off Robolectric's queue, so the steps
 * depend on their order.
 */
package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.handler.DeepLinkRouter;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.module.search.activity.SearchResultActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.widget.autoscroll.viewpager.ViewPagerRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home banner's links (DeepLinkRouter) from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Hands the event to the router, lets queued work run through TestUtil.idle, and then removes
     * and returns the next started intent. The result is null when the event started no activity.
     */
    private static Intent route(MainActivity main, String event) {
        DeepLinkRouter.handleUri(event, main);
        TestUtil.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Reports whether the bottom navigation radio button with the given id is checked.
     */
    private static boolean checked(MainActivity main, int tab) {
        return ((RadioButton) main.findViewById(tab)).isChecked();
    }

    @Test
    public void bannerTapAndEachLinkOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's current page opens the screen its event names (stories, group or work).
        TestUtil.waitFor("the banner", 20, () -> Misc.texts(TestUtil.find(main.getWindow().getDecorView(), ViewPagerRelativeLayout.class)).length() > 2);
        // The pager inside the banner layout. Its parent's texts serve as the title of the page on
        // screen.
        ViewPager pager = TestUtil.find(TestUtil.find(main.getWindow().getDecorView(), ViewPagerRelativeLayout.class), ViewPager.class);
        String title = Misc.texts((View) pager.getParent());
        // The child whose left edge equals the pager's scroll offset is the page on screen, and
        // only that page is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        String opened = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        // The expected class follows the title. The story title gives DetailActivity, the group
        // title gives CategoryCommunityActivity, and any other title gives WorksDetailActivity.
        // The title is the assertion message.
        assertEquals(title, title.startsWith("Quiet Harbour") ? DetailActivity.class.getName()
                : title.startsWith("Draw with us") ? CategoryCommunityActivity.class.getName()
                : WorksDetailActivity.class.getName(), opened);

        // Events are comma-separated: the link kind first, then an id or further arguments.
        Intent story = route(main, "stories,3001");
        assertEquals(DetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("3001", story.getExtras().getString("bookId"));
        Intent work = route(main, "illustrations,2001");
        assertEquals("2001", ((FamesWorkJsonTO) work.getSerializableExtra("famesWorkJson")).getWorkId());
        Intent topic = route(main, "community,1001");
        assertEquals(CommunityDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1001", ((CommunityJsonTO) topic.getSerializableExtra("community")).getTopicId());
        Intent group = route(main, "communitygroup,originalf");
        assertEquals(CategoryCommunityActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("originalf", group.getStringExtra("groupKey"));
        Intent user = route(main, "user,alice@app.example");
        assertEquals(OtherUserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("alice@app.example", user.getStringExtra("email"));
        // A search event carries a category and a query. Illustrations map to worksType 0, and the
        // query "cat" becomes searchContent.
        Intent search = route(main, "search,illustrations,cat");
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cat", search.getStringExtra("searchContent"));
        assertEquals(0, search.getIntExtra("worksType", -1));
        // A plain web address becomes an ACTION_VIEW intent carrying that address as its data.
        Intent web = route(main, "http://www.app.example/news");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.app.example/news", web.getDataString());

        // Without an id: the illustrations go to the Works tab, the community to the Community tab.
        route(main, "illustrations");
        // Without an id, no activity starts, and the router checks the matching bottom navigation
        // tab.
        assertTrue(checked(main, R.id.bottom_navigation_works));
        route(main, "community");
        assertTrue(checked(main, R.id.bottom_navigation_community));
    }
}
