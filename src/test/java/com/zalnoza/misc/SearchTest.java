/*
 * Drives SearchActivity by typing into its edit field and pressing Enter, then checks what
 * follows. Blank input is ignored. A trimmed query starts SearchResultActivity and finishes the
 * search screen. Each query is also written to a history that a newly built SearchActivity reads
 * back. The result screen loads its illustration and story lists in the background, so checks poll
 * with TestUtil.waitFor instead of asserting once. A separate test starts SearchResultActivity
 * directly with a worksType extra to reach the tag listing.
 */
package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.search.activity.SearchActivity;
import com.zalnoza.module.search.activity.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching works from SearchActivity, with its local history, into the result tabs and the
 * tag mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Sends a full Enter down/up pair, because the search is started from the edit field's key
     * handling and not from a button. The trailing idle runs posted main-thread work, so the
     * started activity and the stored history are visible to the caller.
     */
    private static void search(SearchActivity activity, String text) {
        EditText edit = (EditText) activity.findViewById(R.id.popup_search_edit);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestUtil.idle();
    }

    @Test
    public void searchShowsIllustrationAndStoryTabsAndKeepsHistory() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty search does nothing and stores nothing.
        search(search, "   ");
        // Three spaces trim to nothing, so no activity is started and the screen stays open.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        // The surrounding spaces are trimmed, so both the title and the stored history entry read
        // the bare word.
        search(search, " harbour ");
        assertTrue(search.isFinishing());
        SearchResultActivity result = TestUtil.next(search, SearchResultActivity.class);
        assertTrue(Misc.screen(result).contains("Results for \"harbour\""));
        // The results arrive from a background load; 20 is the limit handed to waitFor.
        TestUtil.waitFor("the illustrations found", 20, () -> Misc.screen(result).contains("Blue harbour"));
        // Only matching illustrations are listed, so a non-matching title must be absent.
        assertFalse(Misc.screen(result).contains("Red fox"));

        // The second navigation tab lists stories for the same query.
        result.findViewById(R.id.works_navigation_second_2).performClick();
        TestUtil.waitFor("the stories found", 20, () -> Misc.screen(result).contains("Quiet Harbour"));
        assertFalse(Misc.screen(result).contains("Moss Knight"));

        // The search is in the history; tapping it searches again.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = (RecyclerView) again.findViewById(R.id.popup_search_recyclerview);
        // Misc.texts ends each visible text with '|', so "harbour|" shows the entry was stored
        // trimmed.
        assertTrue(Misc.texts(history).contains("harbour|"));
        // Tapping a history row starts the search again, and the query travels in the
        // searchContent extra.
        history.getChildAt(0).performClick();
        Intent repeat = shadowOf(again).getNextStartedActivity();
        assertEquals("harbour", repeat.getStringExtra("searchContent"));
    }

    @Test
    public void historyKeepsTwentyEntriesAndDeletesOneOrAll() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Runs 21 searches, one more than the history keeps, so one entry has to be dropped.
        for (int i = 1; i <= 21; i++) {
            search(search, "word" + i);
        }
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = (RecyclerView) again.findViewById(R.id.popup_search_recyclerview);
        // 20 entries plus the "clear" row.
        assertEquals(21, history.getAdapter().getItemCount());

        // Clears ClickGuard's last-click time so the delete tap is not dropped as too close to an
        // earlier click.
        ClickGuard.lastClickTime = 0;
        history.getChildAt(0).findViewById(R.id.works_search_history_item_delete).performClick();
        // Deleting one entry leaves 19 entries plus the clear row, so 21 - 1 = 20 items.
        assertEquals(20, history.getAdapter().getItemCount());
        TestUtil.idle();
        // The clear row is last, at position 19 after the delete. Scrolling there and idling lets
        // layout bind it before its button is looked up.
        history.scrollToPosition(19);
        TestUtil.idle();
        // Only the clear row has its delete-all button visible, so the loop taps whichever
        // attached child shows it.
        for (int i = 0; i < history.getChildCount(); i++) {
            View clear = history.getChildAt(i).findViewById(R.id.works_search_history_item_delete_all);
            if (clear.getVisibility() == View.VISIBLE) {
                clear.performClick();
            }
        }
        // Clearing everything empties the adapter, and a new screen with no history sets no
        // adapter at all.
        assertEquals(0, history.getAdapter().getItemCount());
        SearchActivity empty = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNull(((RecyclerView) empty.findViewById(R.id.popup_search_recyclerview)).getAdapter());
    }

    @Test
    public void tagModeListsTheNewestIllustrationsWithTheTag() {
        Intent intent = new Intent().putExtra("searchContent", "cat").putExtra("worksType", 0);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertTrue(Misc.screen(result).contains("Tag: cat"));
        TestUtil.waitFor("the tagged illustrations", 20, () -> Misc.screen(result).contains("Purple night"));
        assertFalse(Misc.screen(result).contains("Blue harbour"));
    }
}
