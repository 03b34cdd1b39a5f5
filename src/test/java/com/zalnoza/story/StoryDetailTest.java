/*
 * Checks the story detail screen under Robolectric against the HTTP backend that the helpers read.
 * Each test builds a `DetailActivity`, or a bare fragment host, from an `Intent` or `Bundle`. It
 * waits for the views that appear only after the book has loaded, then clicks and checks texts,
 * adapter items, the favourite table and the activities that get started. The first test reads the
 * book's JSON with Gson before opening the screen, so the view counter can be compared before and
 * after. The third test hands `DetailChaptersFragment` a hand-built book, which fixes one locked
 * and one readable chapter without going through the activity.
 */
package com.zalnoza.story;

import static com.zalnoza.story.StoryTestSupport.get;
import static com.zalnoza.story.StoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.story.fragment.DetailChaptersFragment;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A story's detail screen, its summary, chapters and favourite, and the update dialog of a locked chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {

    /**
     * Detail endpoint of book 3001. The first test fetches it raw so it can read the view counter
     * apart from anything the activity shows.
     */
    private static final String BOOK = "http://api.comics.example/mangaapi/app/manga/getBookDetailNew/3001";

    /**
     * Builds and runs the activity through create, start and resume. It then polls, with a bound
     * of 20, until the author view exists. The view is not there right after setup; it appears
     * once the book has loaded.
     */
    private static DetailActivity open(Intent intent) {
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TestUtil.waitFor("the book", 20, () -> activity.findViewById(R.id.detailSumAuthor) != null);
        return activity;
    }

    @Test
    public void detailShowsTheBookCountsTheViewAndKeepsTheFavourite() throws Exception {
        // The count is read before the screen opens, so the later wait can demand a strict
        // increase caused by this visit.
        int viewsBefore = new Gson().fromJson(get(BOOK), FamesStoryJsonTO.class).getView();
        DetailActivity activity = open(new Intent().putExtra("bookId", "3001"));
        assertEquals("Quiet Harbour", ((TextView) activity.findViewById(R.id.actionbar_tv_title)).getText().toString());
        assertEquals("M. Sato", text(activity, R.id.detailSumAuthor));
        assertEquals("Ongoing", text(activity, R.id.detailSumStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_actionbar_share).getVisibility());
        // Polls the endpoint until the counter passes the earlier read. For example, 41 before
        // means 42 or more is needed to pass.
        TestUtil.waitFor("the view counted", 20,
                () -> new Gson().fromJson(get(BOOK), FamesStoryJsonTO.class).getView() > viewsBefore);

        activity.findViewById(R.id.lin_detail_summary_favorite).performClick();
        assertEquals(activity.getString(R.string.favorited), text(activity, R.id.tv_detail_summary_favorite));
        // The favourite must be stored as exactly one row matching type "story" and resource id
        // 3001, so a second insert for the same click would fail the size check.
        assertEquals(1, new FavoriteDAO(activity).find(null, "TYPE=? and RESOURCE_ID=? ",
                new String[]{"story", "3001"}, null, null, null, null).size());

        // The chapters tab lists newest first; the sort toggle turns the order round.
        activity.findViewById(R.id.btn_detail_fragment_two).performClick();
        // Runs the main looper's queued work, so that the chapters tab has built its list before
        // the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView chapters = (ListView) activity.findViewById(R.id.detailChaptersContent);
        assertEquals("Storm", ((FamesStoryJsonTO) chapters.getAdapter().getItem(0)).getTitle());
        activity.findViewById(R.id.detailChaptersSort).performClick();
        // After the toggle the same adapter now starts with "Arrival", so sorting reorders the
        // existing list in place.
        assertEquals("Arrival", ((FamesStoryJsonTO) chapters.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void detailByNameAndAnUnknownBook() {
        DetailActivity byName = open(new Intent().putExtra("bookName", "Star Courier"));
        assertEquals("K. Ito", text(byName, R.id.detailSumAuthor));

        // Built without the `open` helper, which would wait for an author view that an unknown id
        // does not produce. The test waits for the network prompt instead.
        final DetailActivity unknown = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("bookId", "999999")).setup().get();
        TestUtil.waitFor("the network prompt", 20,
                () -> unknown.findViewById(R.id.detail_default_network_prompt_view).getVisibility() == View.VISIBLE);
        // With no book, the tab group stays hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.detail_radiogroup).getVisibility());
    }

    @Test
    public void lockedChapterAsksForAnUpdateAndOpenChapterStartsTheReader() {
        // Gson's lenient parsing accepts the unquoted keys and single quotes. Chapter 4009 has
        // status '1', the locked case; 4003 has status '0' and can be read. List index 0 is
        // "Secret" and index 1 is "Storm".
        FamesStoryJsonTO book = new Gson().fromJson("{bookId:'3001',title:'Quiet Harbour',child:["
                + "{chapterId:'4009',title:'Secret',position:4,status:'1'},"
                + "{chapterId:'4003',title:'Storm',position:3,status:'0'}]}", FamesStoryJsonTO.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailChaptersFragment fragment = new DetailChaptersFragment();
        Bundle args = new Bundle();
        args.putSerializable("bookJsonTO", book);
        fragment.setArguments(args);
        // `commitNow` attaches the fragment synchronously, so `getView()` on the next line is
        // already inflated.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView chapters = (ListView) fragment.getView().findViewById(R.id.detailChaptersContent);

        // The shared static click timestamp is zeroed, so no earlier click's time is left in it
        // before this item click.
        ClickGuard.lastClickTime = 0;
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(host.getString(R.string.chapter_cannot_read),
                ((TextView) dialog.findViewById(R.id.alertDialogTitle)).getText().toString());
        // A tap on a locked chapter shows only the dialog; no activity is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        dialog.findViewById(R.id.alertDialogYes).performClick();
        // Confirming starts a chooser, and the store intent it wraps is read from `EXTRA_INTENT`.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(market.getData().toString().startsWith("market://details?id="));

        ClickGuard.lastClickTime = 0;
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals(CartoonPictureActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("4003", reader.getStringExtra("chapterId"));
        // `chapterPosition` is the list index of the tapped row (1 for "Storm"), not the chapter's
        // own position 3.
        assertEquals(1, reader.getIntExtra("chapterPosition", -1));
    }
}
