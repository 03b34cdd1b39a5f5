/*
 * Reorders the sort grid of WorksSortChangeActivity with raw touch events and checks the result
 * three ways: the new order is shown, both order lists are saved to PrefsStore on Done, and the
 * order is restored by a fresh instance. touch() builds each event at a tile's centre, shifted
 * horizontally. dragFirstToLast() chains a press, a long-press wait, moves and a release,
 * advancing the main looper between steps so that timed and posted work runs.
 */
package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.module.workssortchange.WorksSortChangeActivity;
import com.zalnoza.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reordering the works categories and sort orders by dragging, saved for the works tabs. Nothing in
 * the app starts this screen, so the test starts it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksSortChangeTest {

    /**
     * x is the tile's horizontal centre plus past pixels; for example, a tile 100 wide at left 0
     * with past 10 gives x = 60. The down time and event time are both now, and the event is
     * recycled once dispatched.
     */
    private static void touch(RecyclerView grid, int action, View at, int past) {
        float x = at.getLeft() + at.getWidth() / 2f + past;
        float y = at.getTop() + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long-presses the first tile and drags it past the next ones to the end. */
    private static void dragFirstToLast(RecyclerView grid) {
        View first = grid.getChildAt(0);
        View last = grid.getChildAt(grid.getChildCount() - 1);
        touch(grid, MotionEvent.ACTION_DOWN, first, 0);
        // Advancing the looper a full second lets the long-press timeout pass, which is what
        // starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first move hands the gesture to the drag; a tile swaps once the dragged one has
        // passed its far edge.
        touch(grid, MotionEvent.ACTION_MOVE, first, 1);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1), 10);
        // Each short pause runs the posted work before the next move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(grid, MotionEvent.ACTION_MOVE, last, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The release lands on the last tile, which completes the drop at the end.
        touch(grid, MotionEvent.ACTION_UP, last, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragReordersTheSortTilesAndDoneSavesBothOrders() {
        WorksSortChangeActivity activity = Robolectric.buildActivity(WorksSortChangeActivity.class).setup().get();
        RecyclerView sort = (RecyclerView) activity.findViewById(R.id.works_sort_change_sort);
        // The default order before any drag.
        assertEquals("Popular|Newest|Ranking|", Misc.texts(sort));

        dragFirstToLast(sort);
        // Moving the first tile to the end shifts the other two forward by one.
        assertEquals("Newest|Ranking|Popular|", Misc.texts(sort));
        activity.findViewById(R.id.actionbar_tv_done).performClick();
        // Done returns result code 10001 and finishes the screen.
        assertEquals(10001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The saved lists hold keys in the shown order. The category list is saved on Done as
        // well, even though it was not dragged.
        assertEquals(Arrays.asList("works_sort_newest", "works_sort_ranking", "works_sort_popular"),
                PrefsStore.getList(activity, "works_sort_sort", new ArrayList<String>()));
        assertEquals(Arrays.asList("works_sort_illustration", "works_sort_strip", "works_sort_story"),
                PrefsStore.getList(activity, "works_sort_category", new ArrayList<String>()));

        WorksSortChangeActivity again = Robolectric.buildActivity(WorksSortChangeActivity.class).setup().get();
        // A new instance reads the saved order back.
        assertEquals("Newest|Ranking|Popular|", Misc.texts(again.findViewById(R.id.works_sort_change_sort)));
    }
}
