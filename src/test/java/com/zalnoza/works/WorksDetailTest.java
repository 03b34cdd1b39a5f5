/*
 * Drives the work detail screen under Robolectric: each test starts the app, opens a work through
 * the Works helpers and taps views by id, then checks the texts shown, the intents the screen
 * starts, toasts and stored favourites. Results that arrive later, such as reloaded replies or
 * recorded likes, are awaited with TestUtil.waitFor on a condition instead of being read at once.
 * Started screens are taken in order with getNextStartedActivity, so each tap's intent must be
 * read before the next tap's. Sign-in comes from TestUtil.registerFresh or TestUtil.login, and the
 * fresh name makes the test's own replies and likes findable.
 */
package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.works.activity.LikesActivity;
import com.zalnoza.module.works.activity.ReportActivity;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.FamesApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * A work's detail page from the Works tab: the work, its replies in both orders, and the links to tag search,
 * likers and author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WorksDetailTest {

    /**
     * Throws IndexOutOfBoundsException when the list has i or fewer replies.
     */
    static String content(List<FamesWorkJsonTO> replies, int i) {
        return replies.get(i).getContent();
    }

    @Test
    public void detailShowsWorkRepliesAndLinks() {
        MainActivity main = TestUtil.startApp();
        final WorksDetailActivity detail = Works.openWork(main, "Cat", "Red fox #1");
        final View page = Works.page(detail, "Red fox #1");
        List<String> shown = TestUtil.texts(page);
        assertTrue(shown.toString(), shown.contains("Alice") && shown.contains("Cat") && shown.contains("Portrait"));
        assertTrue(shown.contains("Illustration number 1, cat."));

        // Newest reply first; the sort toggle reloads them oldest first, where the answer to Bob shows his name.
        List<String> dates = new java.util.ArrayList<>();
        // Dates are compared as strings, so this order check holds only for a date format whose
        // text order is time order.
        for (FamesWorkJsonTO reply : Works.replies(detail, "Red fox #1")) dates.add(reply.getCreatedDt());
        // With fewer than two replies the loop below would compare nothing, so an empty or single
        // list fails here.
        assertTrue(dates.size() >= 2);
        for (int i = 1; i < dates.size(); i++) assertTrue(dates.toString(), dates.get(i - 1).compareTo(dates.get(i)) >= 0);
        TestUtil.tap(page.findViewById(R.id.tv_work_detail_main_sort));
        // The reload after the sort tap finishes later, so the first reply is polled until the
        // oldest one, "Love the colour.", comes first.
        TestUtil.waitFor("the replies oldest first", 20,
                () -> "Love the colour.".equals(content(Works.replies(detail, "Red fox #1"), 0)));
        assertEquals("Thanks!", content(Works.replies(detail, "Red fox #1"), 1));
        assertTrue(TestUtil.texts(page).contains("@Bob Thanks!"));
        // Matches the label for any reply count, for example "REPLIES (3)", without fixing the
        // number.
        assertTrue(text(page, R.id.tv_community_detail_main_reply).matches("REPLIES \\(\\d+\\)"));

        // Tapping the tag must start the search screen with the tag as search text; the -1 default
        // makes a missing worksType extra fail the 0 check.
        TestUtil.tap(TestUtil.textView(page, "Portrait"));
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.zalnoza.module.search.activity.SearchResultActivity", search.getComponent().getClassName());
        assertEquals("Portrait", search.getStringExtra("searchContent"));
        assertEquals(0, search.getIntExtra("worksType", -1));

        TestUtil.tap(page.findViewById(R.id.lin_works_like));
        Intent likers = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.zalnoza.module.works.activity.LikesActivity", likers.getComponent().getClassName());
        // The work id travels as the string "2001", so a missing extra reads as null and fails.
        assertEquals("2001", likers.getStringExtra("workId"));

        TestUtil.tap(page.findViewById(R.id.tv_community_detail_main_user_name));
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.zalnoza.module.profile.activity.OtherUserHomeActivity", author.getComponent().getClassName());
        assertEquals("alice@app.example", author.getStringExtra("email"));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the page
     * lacks it.
     */
    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void likeNeedsSignInThenCountsOnce() {
        MainActivity main = TestUtil.startApp();
        final WorksDetailActivity detail = Works.openWork(main, "Cat", "Purple night #5");
        View page = Works.page(detail, "Purple night #5");
        // Signed out, both the detail heart and the grid heart must lead to the login screen
        // instead of liking.
        TestUtil.tap(page.findViewById(R.id.iv_illuar_detail_like));
        assertEquals("com.zalnoza.module.login.activity.LoginActivity", TestUtil.nextScreen(detail));
        // Drops the login intent from the queue so the likers screen opened later is the next one
        // read.
        shadowOf(detail).getNextStartedActivity();
        TestUtil.tap(Works.cell(main, "Red fox #7").findViewById(R.id.works_illustration_item_praise));
        assertEquals("com.zalnoza.module.login.activity.LoginActivity", TestUtil.nextScreen(main));
        // Same for the grid's login intent on the main activity.
        shadowOf(main).getNextStartedActivity();

        final String name = TestUtil.registerFresh();
        // The count is read after signing in, so it is the baseline for this user's single like.
        int before = Integer.parseInt(text(page, R.id.tv_illuar_detail_likecount));
        TestUtil.tap(page.findViewById(R.id.iv_illuar_detail_like));
        // A second tap must not add another like: with a count of 4 before, both labels must read
        // 5, not 6.
        TestUtil.tap(page.findViewById(R.id.iv_illuar_detail_like));
        assertEquals(String.valueOf(before + 1), text(page, R.id.tv_illuar_detail_likecount));
        assertEquals(String.valueOf(before + 1), text(page, R.id.tv_works_like));
        // The like must also reach the server, seen as work id 2005 in the user's liked ids.
        TestUtil.waitFor("the like kept", 20, () -> FamesApi.getInstance().getLikedWorkIds(detail).contains("2005"));

        // From the grid: the count rises at once and the heart is spent.
        View cell = Works.cell(main, "Red fox #7");
        int cellBefore = Integer.parseInt(text(cell, R.id.works_illustration_item_praise_nums));
        TestUtil.tap(cell.findViewById(R.id.works_illustration_item_praise));
        // The cell is looked up again after the tap so the checks read the view now showing that
        // work.
        cell = Works.cell(main, "Red fox #7");
        assertEquals(String.valueOf(cellBefore + 1), text(cell, R.id.works_illustration_item_praise_nums));
        // A disabled heart stops the same user liking the grid work twice.
        assertFalse(cell.findViewById(R.id.works_illustration_item_praise).isEnabled());
        TestUtil.waitFor("the grid like kept", 20, () -> FamesApi.getInstance().getLikedWorkIds(detail).contains("2007"));

        // The server counted it: the work's likers now list the new user.
        TestUtil.tap(page.findViewById(R.id.lin_works_like));
        // The likers screen opened from the detail page must come to list the fresh user's name.
        final Activity likers = TestUtil.next(detail, LikesActivity.class);
        TestUtil.waitFor("the likers", 20, () -> TestUtil.texts(likers.getWindow().getDecorView()).contains(name));
    }

    /**
     * First reply whose content equals the text exactly, or null; content must not be null, though
     * replies with null content are passed over.
     */
    static FamesWorkJsonTO reply(List<FamesWorkJsonTO> replies, String content) {
        for (FamesWorkJsonTO r : replies) {
            if (content.equals(r.getContent())) return r;
        }
        return null;
    }

    @Test
    public void replyToWorkAndToReply() {
        MainActivity main = TestUtil.startApp();
        final String name = TestUtil.registerFresh();
        final WorksDetailActivity detail = Works.openWork(main, "Cat", "Red fox #13");
        View page = Works.page(detail, "Red fox #13");
        // Baseline reply count; the sent reply must raise it by exactly one.
        int before = Integer.parseInt(text(page, R.id.tv_illuar_detail_replycount));
        TestUtil.tap(page.findViewById(R.id.tv_community_detail_reply));
        // Tapping the reply entry opens the input panel.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_community_detail_reply).getVisibility());

        TestUtil.tap(page.findViewById(R.id.tv_community_detail_reply_btn));
        // An empty input is refused with a toast and nothing is sent.
        assertEquals("Please write something first", TestUtil.toast());

        // The fresh user name makes the reply text unique, so the lookup finds this test's reply
        // and no older one.
        final String first = "Sharp lines " + name;
        ((TextView) page.findViewById(R.id.et_community_detail_reply)).setText(first);
        TestUtil.tap(page.findViewById(R.id.tv_community_detail_reply_btn));
        TestUtil.waitFor("the reply in the list", 20, () -> reply(Works.replies(detail, "Red fox #13"), first) != null);
        assertEquals(String.valueOf(before + 1), text(page, R.id.tv_illuar_detail_replycount));
        // The input is cleared after a successful send.
        assertEquals("", text(page, R.id.et_community_detail_reply));

        // Tapping a reply answers it: the input names its author and the answer carries "@name".
        TestUtil.tap(TestUtil.textView(page, first));
        // Tapping a reply makes the input answer its author, shown as the hint "@name".
        assertEquals("@" + name, ((TextView) page.findViewById(R.id.et_community_detail_reply)).getHint().toString());
        final String second = "Thanks " + name;
        ((TextView) page.findViewById(R.id.et_community_detail_reply)).setText(second);
        TestUtil.tap(page.findViewById(R.id.tv_community_detail_reply_btn));
        TestUtil.waitFor("the answer in the list", 20, () -> reply(Works.replies(detail, "Red fox #13"), second) != null);
        FamesWorkJsonTO answer = reply(Works.replies(detail, "Red fox #13"), second);
        assertEquals("@" + name, answer.getAitUser());
        // The answer points at the first reply by its reply id as well as by the "@name" user.
        assertEquals(reply(Works.replies(detail, "Red fox #13"), first).getReplyId(), answer.getAitReplyId());
    }

    @Test
    public void favouriteKeepsTheWorkAsIllustration() {
        MainActivity main = TestUtil.startApp();
        WorksDetailActivity detail = Works.openWork(main, "Cat", "Red fox #19");
        View page = Works.page(detail, "Red fox #19");
        TestUtil.tap(page.findViewById(R.id.iv_illuar_detail_favorite));
        Intent login = shadowOf(detail).getNextStartedActivity();
        // Favouriting while signed out opens the login screen first.
        assertEquals("com.zalnoza.module.login.activity.LoginActivity", login.getComponent().getClassName());

        // Back from signing in, the page reads the account again.
        TestUtil.registerFresh();
        // The login result is delivered as cancelled, so the page must reread the account after
        // any result, not only RESULT_OK.
        shadowOf(detail).receiveResult(login, Activity.RESULT_CANCELED, null);
        TestUtil.tap(page.findViewById(R.id.iv_illuar_detail_favorite));
        assertEquals("Added to favorites", TestUtil.toast());
        FavoriteDAO store = new FavoriteDAO(detail);
        // The favourite is stored locally as one row with TYPE "illus" and RESOURCE_ID "2019".
        assertEquals(1, store.find(null, "TYPE=? and RESOURCE_ID=?", new String[]{"illus", "2019"}, null, null, null, null).size());

        // Opened again, the work shows as a favourite; a second tap removes it.
        TestUtil.tap(page.findViewById(R.id.showBack));
        // The back arrow finishes the detail screen; the work is then opened afresh from its grid
        // cell.
        assertTrue(detail.isFinishing());
        detail = Works.openCell(main, "Red fox #19");
        page = Works.page(detail, "Red fox #19");
        TestUtil.tap(page.findViewById(R.id.iv_illuar_detail_favorite));
        assertEquals("Removed from favorites", TestUtil.toast());
        // The second tap deletes the row, leaving none for that work.
        assertEquals(0, store.find(null, "TYPE=? and RESOURCE_ID=?", new String[]{"illus", "2019"}, null, null, null, null).size());
    }

    @Test
    public void reportWorkFromTheShareMenu() {
        // Storage permission and a mounted external storage are set before the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = TestUtil.startApp();
        TestUtil.login("alice@app.example", "secret1");
        WorksDetailActivity detail = Works.openWork(main, "Cat", "Purple night #11");
        TestUtil.tap(Works.page(detail, "Purple night #11").findViewById(R.id.iv_actionbar_setting));
        // The report entry is tapped in the share menu dialog, the latest dialog shown.
        TestUtil.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_detail));
        Intent report = shadowOf(detail).getNextStartedActivity();
        // The report carries "WO" as type, the work id and the author's email.
        assertEquals("WO", report.getStringExtra("type"));
        assertEquals("2011", report.getStringExtra("contentId"));
        assertEquals("bob@app.example", report.getStringExtra("author"));

        // The report form is launched from the captured intent itself.
        Activity form = TestUtil.open(report, ReportActivity.class).get();
        TestUtil.tap(form.findViewById(R.id.btn_report_submit));
        // Submitting with no reason chosen is refused with a toast and the form stays open.
        assertEquals("Please choose a reason", TestUtil.toast());
        TestUtil.tap(form.findViewById(R.id.tv_report_grotesque));
        TestUtil.tap(form.findViewById(R.id.btn_report_submit));
        assertEquals("Report sent. Thank you.", TestUtil.toast());
        // After a sent report the form closes itself.
        assertTrue(form.isFinishing());
    }
}
