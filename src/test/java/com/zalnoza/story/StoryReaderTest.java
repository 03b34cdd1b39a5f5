/*
 * Drives `CartoonPictureActivity`, the chapter reader. It is opened either from a
 * `DetailActivity`'s read button, taking the started activity with `TestUtil.next`, or directly
 * from an `Intent` that carries a Gson-built book and the chapter extras. Pages load
 * asynchronously, so `waitForPages` polls the page label and the loading bar. Reading state is
 * checked in two places: `ReadHistoryDAO`, which holds the saved image position per book and
 * chapter, and `PrefsStore` keys for hand, page mode, brightness and orientation. After each test,
 * `TestUtil.closeAll` closes the activities the helpers left open.
 */
package com.zalnoza.story;

import static com.zalnoza.TestUtil.next;
import static com.zalnoza.TestUtil.tap;
import static com.zalnoza.story.StoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.common.dao.ReadHistoryDAO;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading a chapter from the story screen, moving to the next one, keeping the read position and
 * continuing there; the reading modes; a chapter that has no pages and a locked next chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryReaderTest {

    /**
     * Runs after every test, so a reader left open by one test is closed before the next.
     */
    @After
    public void closeReaders() {
        TestUtil.closeAll();
    }

    /**
     * Passes once the page label ends with the given suffix, such as " - 1/3", and the loading bar
     * is GONE. Both are checked so the label is not read while pages are still loading.
     */
    private static void waitForPages(final CartoonPictureActivity reader, final String pages) {
        TestUtil.waitFor("pages " + pages, 20, () -> text(reader, R.id.currentPageInfo).endsWith(pages)
                && reader.findViewById(R.id.appLoadingProgressBar).getVisibility() == View.GONE);
    }

    /**
     * Opens the book's detail screen and waits for the read button, which exists only after the
     * book has loaded.
     */
    private static DetailActivity book(String id) {
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("bookId", id)).setup().get();
        TestUtil.waitFor("the book", 20, () -> detail.findViewById(R.id.lin_detail_summary_read) != null);
        return detail;
    }

    @Test
    public void readsOnSavesThePositionAndContinuesThere() {
        DetailActivity detail = book("3002");
        tap(detail.findViewById(R.id.lin_detail_summary_read));
        CartoonPictureActivity reader = next(detail, CartoonPictureActivity.class);
        // Never read: the first chapter ("Launch", 2 pages) opens on its first page.
        waitForPages(reader, " - 1/2");
        // The forward button moves to the next chapter, not the next page. From page 1 of 2 in
        // "Launch" it lands on page 1 of the 3-page chapter 4012.
        reader.findViewById(R.id.cartoonForwrdPage).performClick();
        waitForPages(reader, " - 1/3");
        // Pager items are zero-based, so item 2 is page 3 of 3.
        reader.viewPager.setCurrentItem(2);
        assertTrue(text(reader, R.id.currentPageInfo).endsWith(" - 3/3"));
        // Back finishes the reader and records the history. The saved image position is "2", the
        // zero-based index of page 3.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
        assertEquals("2", new ReadHistoryDAO(reader).findByBookIdAndChapter("3002", "4012").getImagePosition());

        // Back on the story screen the read button continues with that chapter, at that page.
        shadowOf(detail).receiveResult(reader.getIntent(), 101, null);
        tap(detail.findViewById(R.id.lin_detail_summary_read));
        CartoonPictureActivity again = next(detail, CartoonPictureActivity.class);
        assertEquals("4012", again.getIntent().getStringExtra("chapterId"));
        waitForPages(again, " - 3/3");
        // The reopened pager starts at the saved index 2, which matches the label 3/3.
        assertEquals(2, again.viewPager.getCurrentItem());
    }

    @Test
    public void readingModesAreKeptAndApplied() {
        // Opened directly with a two-chapter book listed newest first. `chapterPosition` 1 is the
        // index of "Oath 1" in that list.
        CartoonPictureActivity reader = TestUtil.open(new Intent(RuntimeEnvironment.getApplication(), CartoonPictureActivity.class)
                .putExtra("bookJsonTO", new Gson().fromJson("{bookId:'3003',title:'Moss Knight',child:["
                        + "{chapterId:'4022',title:'The beetle 2',position:2,status:'0'},"
                        + "{chapterId:'4021',title:'Oath 1',position:1,status:'0'}]}", FamesStoryJsonTO.class))
                .putExtra("chapterPosition", 1).putExtra("chapterId", "4021").putExtra("chapterTitle", "Oath 1"), CartoonPictureActivity.class).get();
        // The label ends with the chapter title's trailing "1" followed by " - 1/2".
        waitForPages(reader, "1 - 1/2");
        assertEquals(View.VISIBLE, reader.pullViewPager.getVisibility());

        // Right hand: the pages run right to left, so the first page is the pager's last item.
        reader.findViewById(R.id.readHandModel).performClick();
        assertEquals(true, PrefsStore.get(reader, "isLeftHand", false));
        // In right-to-left order the first of 2 pages sits at item count minus one, which is item
        // 1.
        assertEquals(1, reader.viewPager.getCurrentItem());

        // List mode, kept for the next chapter.
        reader.findViewById(R.id.readPageMode).performClick();
        assertTrue(((PullToRefreshListView) reader.findViewById(R.id.cartoonContentlv)).getRefreshableView().isShown());
        assertEquals(View.GONE, reader.pullViewPager.getVisibility());
        // List mode is stored as false under the left-right page mode key, so the choice carries
        // over to the next chapter.
        assertEquals(false, PrefsStore.get(reader, "isReadPageMode_LeftRight", true));

        reader.findViewById(R.id.readLight).performClick();
        PopupWindow light = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(light.isShowing());
        ((SeekBar) light.getContentView().findViewById(R.id.light_seekbar)).setProgress(90);
        // A seek progress of 90 is stored as brightness 100.
        assertEquals(100, PrefsStore.get(reader, "brightness", 0));
        // The window brightness is the stored value over 255: 100/255 ≈ 0.392.
        assertEquals(100 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        reader.findViewById(R.id.showLandscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        // The key is read exactly as spelled ("isLandsacpe").
        assertEquals(true, PrefsStore.get(reader, "isLandsacpe", false));
    }

    @Test
    public void chapterWithoutPagesClosesAndLockedNextChapterIsNotOpened() {
        // Chapter 4099 has status '1' and sits at index 0. Chapter 4003 is readable and sits at
        // index 1.
        FamesStoryJsonTO book = new Gson().fromJson("{bookId:'3001',title:'Quiet Harbour',child:["
                + "{chapterId:'4099',title:'Secret',position:4,status:'1'},"
                + "{chapterId:'4003',title:'Storm',position:3,status:'0'}]}", FamesStoryJsonTO.class);
        // A chapter that comes with its pages (a downloaded one) but has none closes at once.
        CartoonPictureActivity empty = TestUtil.open(new Intent(RuntimeEnvironment.getApplication(), CartoonPictureActivity.class)
                .putExtra("fromDownload", true).putExtra("bookJsonTO", book)
                .putExtra("chapterPosition", 1).putExtra("chapterId", "4003"), CartoonPictureActivity.class).get();
        // With `fromDownload` set, the reader expects pages to come with the chapter; there are
        // none, so it finishes during setup.
        assertTrue(empty.isFinishing());

        CartoonPictureActivity reader = TestUtil.open(new Intent(RuntimeEnvironment.getApplication(), CartoonPictureActivity.class)
                .putExtra("bookJsonTO", book).putExtra("chapterPosition", 1).putExtra("chapterId", "4003"), CartoonPictureActivity.class).get();
        waitForPages(reader, " - 1/3");
        reader.findViewById(R.id.cartoonForwrdPage).performClick();
        // Forward from index 1 aims at index 0, the locked chapter, and the reader finishes rather
        // than opening it.
        assertTrue(reader.isFinishing());
    }
}
