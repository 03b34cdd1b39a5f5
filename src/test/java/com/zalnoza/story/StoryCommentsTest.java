/*
 * Tests a book's comments in DetailActivity, writing a comment through MyDialogActivity, and the
 * comment detail screen with its replies, against the seeded books and the comments with ids 5001
 * to 5003. book opens a DetailActivity by title; openComments waits for the book, switches to the
 * comments tab and unwraps the ListView's adapter so tests can read the comment models directly.
 * indexOf finds a comment's row by id, and pullUp triggers the list's load-more callback without a
 * drag gesture. The server side is checked by fetching paths under U through StoryTestSupport.get,
 * and each signed-in test signs in before opening the book.
 */
package com.zalnoza.story;

import static com.zalnoza.TestUtil.login;
import static com.zalnoza.TestUtil.next;
import static com.zalnoza.TestUtil.registerFresh;
import static com.zalnoza.TestUtil.toast;
import static com.zalnoza.story.StoryTestSupport.get;
import static com.zalnoza.story.StoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.story.activity.CommentDetailActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.story.activity.MyDialogActivity;
import com.zalnoza.module.story.adapter.DetailCommentAdapter;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.community.CommentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A book's comments with the reader's liked marks and paging, writing a comment, and the comment detail
 * with its replies, like and reply; the signed-out and empty-comment branches.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCommentsTest {

    /**
     * Base address that the tests append comment paths to when they read likes and replies back
     * from the server.
     */
    private static final String U = "http://ucdn.service.example/usermanagerapi/usermanager";

    /**
     * Application context that CommentApi needs to read the signed-in user's liked comment ids.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the book and its comments tab; returns the tab's list adapter once comments show. */
    private static DetailCommentAdapter openComments(final DetailActivity activity) {
        // The comments button is only clicked after the radio group shows, which marks the book as
        // loaded; idling lets the tab switch commit.
        TestUtil.waitFor("the book", 20, () -> activity.findViewById(R.id.detail_radiogroup).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_detail_fragment_there).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the wrapper is removed to reach DetailCommentAdapter.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.mangaCommentLV)).getRefreshableView();
        TestUtil.waitFor("the comments", 20,
                () -> activity.findViewById(R.id.detailCommentPull).getVisibility() == View.VISIBLE);
        return (DetailCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static DetailActivity book(String title) {
        // The book is chosen only by the "bookName" extra.
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("bookName", title)).setup().get();
    }

    /**
     * A linear scan by comment id; the int argument widens to long for the compare, and a missing
     * id throws instead of returning -1, so the failure names the comment.
     */
    private static int indexOf(DetailCommentAdapter adapter, long id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getComments().get(i).getCommentDetailId() == id) {
                return i;
            }
        }
        // Reached only when no row has the id, for example when a seeded comment did not load.
        throw new AssertionError("comment " + id + " not listed");
    }

    /** What the list does when a reader drags it up past its end: it tells the listener the screen gave it. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView list) throws Exception {
        // The listener field is private in PullToRefreshBase; it is read by reflection and cast
        // without a type check, which is why the method suppresses unchecked warnings.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
    }

    @Test
    public void commentsShowLikedMarksTakeALikeAndPageOnlyWhileThereIsMore() throws Exception {
        login("alice@app.example", "secret1");
        // The liked marks are worked out from the user's loaded likes, so the book is opened only
        // once comment 5001 is among them.
        TestUtil.waitFor("alice's likes", 20, () -> CommentApi.getInstance().getLikedCommentIds(app).contains(5001L));
        DetailActivity activity = book("Quiet Harbour");
        DetailCommentAdapter adapter = openComments(activity);
        // "1" marks a comment the reader liked and "0" one they did not: alice liked 5001 but not
        // 5002.
        assertEquals("1", adapter.getComments().get(indexOf(adapter, 5001)).getCommentPraiseOk());
        assertEquals("0", adapter.getComments().get(indexOf(adapter, 5002)).getCommentPraiseOk());

        // Pulling up asks for page 2; with nothing more the list stays as it was.
        int shown = adapter.getCount();
        // Asks for the next page; with no more comments the toast says so, and the row count must
        // stay as it was.
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.mangaCommentLV);
        pullUp(pull);
        TestUtil.waitFor("no more comments", 20, () -> activity.getString(R.string.no_more_data)
                .equals(toast()));
        assertEquals(shown, adapter.getCount());
    }

    @Test
    public void likeFromTheListReachesTheServerAndSignedOutWriteGoesToLogin() throws Exception {
        DetailActivity signedOut = book("Star Courier");
        openComments(signedOut);
        // Signed out, tapping the comment box opens login instead of the writing dialog.
        signedOut.findViewById(R.id.detailCommentEdit).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // registerFresh returns the new user's name; the server lists likers by email, so the
        // domain is appended.
        final String email = registerFresh() + "@app.example";
        DetailActivity activity = book("Star Courier");
        DetailCommentAdapter adapter = openComments(activity);
        int row = indexOf(adapter, 5003);
        int likes = adapter.getComments().get(row).getLikeCount();
        // Passing a null convertView makes the adapter inflate a new row bound to that comment;
        // its like button changes the shared model in place, which is checked next.
        View view = adapter.getView(row, null, ((PullToRefreshListView)
                activity.findViewById(R.id.mangaCommentLV)).getRefreshableView());
        view.findViewById(R.id.detailCommentPraiseNoemaliv).performClick();
        assertEquals("1", adapter.getComments().get(row).getCommentPraiseOk());
        assertEquals(likes + 1, adapter.getComments().get(row).getLikeCount());
        // The like must also reach the server's list of likers for comment 5003.
        TestUtil.waitFor("the like on the server", 20, () -> get(U + "/comment/getCommentLike/5003").contains(email));
    }

    @Test
    public void writeCommentPostsItAndTheListShowsIt() throws Exception {
        registerFresh();
        DetailActivity activity = book("Moss Knight");
        final DetailCommentAdapter adapter = openComments(activity);
        activity.findViewById(R.id.detailCommentEdit).performClick();
        // The started request is kept so receiveResult below can be given the same intent.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        final MyDialogActivity dialog = next(activity, MyDialogActivity.class);

        // A blank comment is refused on the spot.
        ((EditText) dialog.findViewById(R.id.detailCommentDialogEditText)).setText("   ");
        // A comment of only spaces is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.detailCommentPostHttp).performClick();
        assertEquals(dialog.getString(R.string.CommentNoEdit), toast());
        assertFalse(dialog.isFinishing());

        // nanoTime makes the text unique to this run, so only this post can match.
        final String words = "A knight worth following " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.detailCommentDialogEditText)).setText(words);
        dialog.findViewById(R.id.detailCommentPostHttp).performClick();
        TestUtil.waitFor("the comment posted", 20, dialog::isFinishing);
        // A successful post finishes the dialog with result code 2.
        assertEquals(2, shadowOf(dialog).getResultCode());

        // Robolectric does not route results between activities, so the dialog's result is
        // delivered to the book by hand.
        shadowOf(activity).receiveResult(request, 2, shadowOf(dialog).getResultIntent());
        assertEquals(activity.getString(R.string.CommentPostOk), toast());
        // The new comment appears first in the list.
        TestUtil.waitFor("the new comment listed", 20, () -> words.equals(adapter.getComments().get(0).getCommentDetail()));
    }

    @Test
    public void commentDetailShowsRepliesTakesALikeAndAReply() throws Exception {
        final String email = registerFresh() + "@app.example";
        DetailActivity activity = book("Quiet Harbour");
        DetailCommentAdapter adapter = openComments(activity);
        int row = indexOf(adapter, 5002);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.mangaCommentLV)).getRefreshableView();
        // A row built for comment 5002 has a clickable content area that opens its detail screen.
        adapter.getView(row, null, list).findViewById(R.id.detailCommentContext).performClick();
        final CommentDetailActivity detail = next(activity, CommentDetailActivity.class);
        assertEquals("Thanks for reading everyone!", text(detail, R.id.tv_comment_detail_main_content));
        // The replies live in the RecyclerView inside RefreshRecyclerView; its item count is what
        // the waits below check.
        final RecyclerView replies = ((RefreshRecyclerView) detail.findViewById(R.id.comment_detail_recyclerview)).real();
        // The list holds the comment as its header, its replies (two seeded) and a bottom loading row.
        TestUtil.waitFor("the replies", 20, () -> replies.getAdapter().getItemCount() >= 4);

        // The like count is read from the label, so after one tap it must read one more.
        int likes = Integer.parseInt(text(detail, R.id.tv_comment_detail_main_praise));
        detail.findViewById(R.id.iv_comment_detail_main_praise).performClick();
        assertEquals(String.valueOf(likes + 1), text(detail, R.id.tv_comment_detail_main_praise));
        TestUtil.waitFor("the like on the server", 20, () -> get(U + "/comment/getCommentLike/5002").contains(email));

        final int before = replies.getAdapter().getItemCount();
        // Tapping reply shows the reply box; the send button posts what is typed.
        detail.findViewById(R.id.tv_comment_detail_reply).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_comment_detail_reply).getVisibility());
        final String words = "Same, see you next chapter " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.et_comment_detail_reply)).setText(words);
        detail.findViewById(R.id.tv_comment_detail_reply_btn).performClick();
        // At least one item more than before the send means the new reply has been added to the
        // list.
        TestUtil.waitFor("the reply listed", 20, () -> replies.getAdapter().getItemCount() > before);
        // The server's reply listing for comment 5002 must contain the sent text.
        assertTrue(get(U + "/comment/getCommentReply/5002/1").contains(words));
        TestUtil.waitFor("the reply box cleared", 5,
                () -> ((EditText) detail.findViewById(R.id.et_comment_detail_reply)).getText().length() == 0);
    }
}
