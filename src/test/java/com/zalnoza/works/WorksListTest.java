/*
 * Opens the Works tab's illustration and story pages under Robolectric and checks their lists as
 * the sort tabs, the tag popup, the tag header and bottom navigation taps reload them. Each change
 * is followed by TestUtil.waitFor on a condition over the page's texts or dates, since loads
 * finish later, and the story test also checks that the chosen sort tab is kept in PrefsStore.
 */
package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.fragment.WorksIllustrationFragment;
import com.zalnoza.module.main.fragment.fragment.WorksStoryFragment;
import com.zalnoza.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The Works tab's illustration and story lists, their sort tabs and their tag popups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WorksListTest {

    @Test
    public void illustrationsBySortAndTag() {
        MainActivity main = TestUtil.startApp();
        final View page = Works.worksPage(main, WorksIllustrationFragment.class).getView();
        // Illustration titles such as "Red fox #1" contain "#", so any "#" shows that the grid has
        // loaded.
        TestUtil.waitFor("popular illustrations", 20, () -> TestUtil.texts(page).toString().contains("#"));
        assertFalse("strips stay out of the illustration grid", TestUtil.texts(page).contains("Monday again"));

        TestUtil.tap(page.findViewById(R.id.works_navigation_second_2));
        // More than two dates are awaited so the order check compares several pairs.
        TestUtil.waitFor("newest illustrations", 20, () -> Works.dates(page).size() > 2);
        List<String> dates = Works.dates(page);
        for (int i = 1; i < dates.size(); i++) {
            assertTrue("newest first: " + dates, dates.get(i - 1).compareTo(dates.get(i)) >= 0);
        }

        // A tag from the popup reloads the newest page with that tag as its header.
        Works.pickTag(page, "Cat");
        TestUtil.waitFor("cat works", 20, () -> TestUtil.texts(page).contains("Red fox #1"));
        List<String> shown = TestUtil.texts(page);
        assertTrue(shown.contains("Cat"));
        // Works without the Cat tag must be gone from the filtered page.
        assertFalse(shown.toString(), shown.contains("Yellow field #22") || shown.contains("Blue harbour #20"));

        // The header's clear button drops the tag and reloads the page unfiltered.
        TestUtil.tap(page.findViewById(R.id.works_tag_item_delete));
        // The header text "Cat" must vanish and a full newest page must load again.
        TestUtil.waitFor("the unfiltered page", 20, () -> !TestUtil.texts(page).contains("Cat") && Works.dates(page).size() > 2);

        TestUtil.tap(page.findViewById(R.id.works_navigation_second_3));
        TestUtil.waitFor("ranking", 20, () -> TestUtil.texts(page).toString().contains("#"));

        // A second tap on the Works tab reloads the page shown.
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_works));
        // Two taps on the already shown Works tab start a refresh of the current page.
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_works));
        // The swipe layout is found as the list's parent, so this cast needs the list to sit
        // directly inside it.
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) TestUtil.find(page, RecyclerView.class).getParent();
        assertTrue(refresh.isRefreshing());
        // Advancing the main looper by a second lets delayed refresh work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUtil.waitFor("the refresh", 20, () -> !refresh.isRefreshing());
        assertTrue(TestUtil.texts(page).toString().contains("#"));

        // A tag no illustration carries shows the empty page naming it.
        Works.pickTag(page, "Comedy");
        // The empty page names the tag in quotes.
        TestUtil.waitFor("the empty tag page", 20, () -> TestUtil.texts(page).contains("No results for \"Comedy\""));
    }

    @Test
    public void storiesByTabAndGenre() {
        MainActivity main = TestUtil.startApp();
        Fragment stories = Works.worksPage(main, WorksStoryFragment.class);
        TestUtil.tap(main.findViewById(R.id.works_navigation_2));
        final View page = stories.getView();
        TestUtil.waitFor("recommended stories", 20, () -> TestUtil.texts(page).contains("Star Courier"));
        List<String> shown = TestUtil.texts(page);
        // Recommended order puts "Star Courier" ahead of "Moss Knight".
        assertTrue(shown.indexOf("Star Courier") < shown.indexOf("Moss Knight"));

        TestUtil.tap(page.findViewById(R.id.works_navigation_second_2));
        TestUtil.waitFor("updated stories", 20, () -> TestUtil.texts(page).contains("Quiet Harbour"));

        Works.pickTag(page, "Fantasy");
        TestUtil.waitFor("fantasy stories", 20, () -> TestUtil.texts(page).contains("Moss Knight"));
        shown = TestUtil.texts(page);
        assertTrue(shown.contains("Fantasy"));
        assertFalse(shown.contains("Star Courier"));
        // The second sort tab is saved as "1" under this preference key.
        assertEquals("1", (String) PrefsStore.get(main, "works_story_second_navigation_selected", ""));
    }
}
