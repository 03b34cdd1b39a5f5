/*
 * Covers sharing a story, reporting a topic and blocking from a community list. share() opens the
 * share panel from the story's action bar and taps a target by adapter position. It returns the
 * next started activity, or null when the target starts none, and inner() unwraps chooser intents.
 * Reporting is checked for the missing-reason toast before a successful send. block() drives the
 * more-button sheet and the confirm dialog, and checks the dialog's wording against the sheet item
 * chosen.
 */
package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.works.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Sharing a story through the share panel, reporting a topic, blocking a topic and
 * its author from the community list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReportBlockTest {

    /** Opens the story's share panel and taps the target at the grid position. */
    private static Intent share(DetailActivity story, int target) {
        // The panel is shown as a dialog, so its grid is found through the latest dialog.
        story.findViewById(R.id.ic_actionbar_share).performClick();
        TestUtil.idle();
        RecyclerView grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_panel);
        // findViewHolderForAdapterPosition only finds laid-out rows, so the target position has to
        // be one the grid has bound.
        grid.findViewHolderForAdapterPosition(target).itemView.performClick();
        TestUtil.idle();
        // The panel must be closed after the tap, whether or not an activity was started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(story).getNextStartedActivity();
    }

    /**
     * Asserts the intent is a chooser and returns the intent it wraps.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void storySharesToEachTargetWithItsDownloadedCover() {
        // Write permission is granted so the cover can be saved into the share directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle extras = new Bundle();
        extras.putString("bookId", "3001");
        DetailActivity story = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtras(extras)).setup().get();
        File cover = new File(FamesApplication.getInstance().getShareDirectory(), "cover_1.png");
        // The cover is downloaded in the background; the wait ends once the file holds more than
        // 50 bytes.
        TestUtil.waitFor("the cover saved for sharing", 20, () -> cover.length() > 50);
        Uri coverUri = Uri.fromFile(cover);

        // Position 4 targets one package directly, without a chooser, and attaches the cover as a
        // stream.
        Intent pin = share(story, 4);
        assertEquals("com.pinterest", pin.getPackage());
        assertEquals(coverUri, pin.getParcelableExtra(Intent.EXTRA_STREAM));
        // Position 5 goes through a chooser and also carries the cover.
        assertEquals(coverUri, inner(share(story, 5)).getParcelableExtra(Intent.EXTRA_STREAM));
        Intent plus = share(story, 2);
        assertEquals(coverUri, plus.getParcelableExtra(Intent.EXTRA_STREAM));
        // Position 2's text starts with the story title on a line of its own.
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).startsWith("Quiet Harbour\nRead \"Quiet Harbour\" on Zalnoza"));

        // Twitter needs its app; with it the tweet carries the text, the link and the cover.
        assertEquals(null, share(story, 1));
        // Without the needed app installed, position 1 starts nothing and only shows this toast.
        assertEquals("Please install the Twitter", TestUtil.toast());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Registering a package with that name in the shadow package manager is enough for this
        // share to go ahead.
        shadowOf(story.getPackageManager()).installPackage(twitter);
        Intent tweet = inner(share(story, 1));
        assertEquals("Reading \"Quiet Harbour\" on Zalnoza http://www.app.example", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(coverUri, tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        // Tumblr is not reachable from here: its failure is shown.
        share(story, 3);
        // Position 3 starts nothing and reports its failure as a toast.
        assertEquals("not available", TestUtil.toast());
        // Facebook's dialog (stand-in) takes the link share without leaving the screen.
        assertEquals(null, share(story, 0));
    }

    @Test
    public void reportNeedsAReasonThenIsSent() {
        // Logs in as one account and reports content; the extras give the report type, the
        // content's author and the content id.
        TestUtil.login("bob@app.example", "secret2");
        Intent intent = new Intent().putExtra("type", "CU").putExtra("author", "alice@app.example").putExtra("contentId", "1001");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Submitting with no reason chosen shows the no-reason toast and keeps the screen open.
        report.findViewById(R.id.btn_report_submit).performClick();
        assertEquals(report.getString(R.string.no_reason), TestUtil.toast());
        assertFalse(report.isFinishing());

        // Choosing one reason is enough for the submit to succeed and finish the screen.
        report.findViewById(R.id.tv_report_grotesque).performClick();
        report.findViewById(R.id.btn_report_submit).performClick();
        assertEquals(report.getString(R.string.report_scuuess), TestUtil.toast());
        assertTrue(report.isFinishing());
    }

    /** The "..." button of the row showing the text. */
    private static View moreButtonOf(RecyclerView rows, String text) {
        // Only attached children are searched, so the row must be on screen. Returns null when no
        // row's texts contain the given text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Misc.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i).findViewById(R.id.iv_user_home_community_show_dialogIM);
            }
        }
        return null;
    }

    /** Taps "..." on the row, then the sheet item, then "yes". */
    private static void block(RecyclerView rows, String row, int item) {
        moreButtonOf(rows, row).performClick();
        TestUtil.idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        TestUtil.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The camera item blocks the post and the block item blocks the user, and each confirm
        // dialog's text begins with its own wording.
        assertTrue(Misc.texts(confirm.getWindow().getDecorView()).startsWith(
                item == R.id.item_popupwindows_camera ? "Block this post" : "Block this user"));
        confirm.findViewById(R.id.alertDialogYes).performClick();
    }

    @Test
    public void blockingATopicRemovesItsRowAndBlockingItsAuthorReloadsWithoutThem() {
        TestUtil.registerFresh();
        // The list is opened directly, choosing the group through its groupBy and key extras.
        Intent intent = new Intent().putExtra("communityGroupBy", "group").putExtra("groupKey", "originalf");
        CategoryCommunityActivity list = Robolectric.buildActivity(CategoryCommunityActivity.class, intent).setup().get();
        // Topics load in the background, so the wait lasts until the list has attached rows.
        TestUtil.waitFor("the group's topics", 20,
                () -> TestUtil.find(list.getWindow().getDecorView(), RecyclerView.class).getChildCount() > 0);
        RecyclerView rows = TestUtil.find(list.getWindow().getDecorView(), RecyclerView.class);

        // Block the first row's topic: that row goes away.
        String first = Misc.texts(rows.getChildAt(0));
        // The count is taken before blocking, so the removal can be checked as exactly one row
        // fewer.
        int count = rows.getAdapter().getItemCount();
        block(rows, first, R.id.item_popupwindows_camera);
        // Polls until exactly one row is gone.
        TestUtil.waitFor("the row removed", 20, () -> rows.getAdapter().getItemCount() == count - 1);
        assertEquals("Blocked", TestUtil.toast());
        assertFalse(Misc.texts(rows).contains(first));

        // Block the author of the (new) first row: the list reloads without their topics.
        String author = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_user_home_community_item_name)).getText().toString();
        // Blocking the user reloads the whole list instead of removing one row.
        block(rows, Misc.texts(rows.getChildAt(0)), R.id.item_popupwindows_block);
        // The '|' on both sides matches the author only as a whole text item, not inside a longer
        // title. Waiting for rows first keeps an empty, still-loading list from passing.
        TestUtil.waitFor("the list without " + author, 20, () -> rows.getChildCount() > 0
                && !Misc.texts(rows).contains("|" + author + "|"));
    }
}
