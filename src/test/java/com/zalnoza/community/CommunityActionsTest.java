/*
 * Exercises what a signed-in reader does to topics they have posted through CommunityApp: replying
 * with an emoji and to a replier, liking and unliking with rollback, favouriting and copying. The
 * app's screens are checked against the usermanager backend, which is queried directly with
 * HttpUtil through the base URL U. Clicks made straight through performClick first reset
 * ClickGuard.lastClickTime, so the guard does not drop them. Shared helpers open a topic from the
 * feed, find a feed row by title and read like counts.
 */
package com.zalnoza.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a signed-in reader does on topics: reply (with emoji, to a replier), like and unlike, favourite, copy.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityActionsTest {
    /**
     * Base URL used to read and change likes and favourites directly on the backend.
     */
    private static final String U = "http://u.service.example/usermanagerapi/usermanager/";

    /** An empty reply is refused; a reply with an emoji, and one to a replier, reach the topic. */
    @Test
    public void replyWithEmojiAndToAReplier() {
        // registerFresh returns the new user name, which with the domain is the account's email.
        String me = TestUtil.registerFresh() + "@app.example";
        String title = "Reply to me " + CommunityApp.letters();
        // post returns the new topic's id, used by the other tests to query the backend.
        CommunityApp.post(title, "Replies welcome.", "offtopice");
        Activity detail = openFromFeed(TestUtil.startApp(), title);
        TextView input = (TextView) detail.findViewById(R.id.et_community_detail_reply);

        CommunityApp.click(detail, R.id.tv_community_detail_reply);
        // A reply of only spaces counts as empty and is refused with the CommentNoEdit toast.
        input.setText("   ");
        TestUtil.resetToasts();
        CommunityApp.click(detail, R.id.tv_community_detail_reply_btn);
        assertEquals(detail.getString(R.string.CommentNoEdit), TestUtil.toast());

        // The trailing space separates the text from the emoji inserted after it.
        String text = "Calm reads " + CommunityApp.letters() + " ";
        input.setText(text);
        ((EditText) input).setSelection(text.length());
        CommunityApp.click(detail, R.id.btn_community_detail_reply_face);
        ViewPager pages = (ViewPager) detail.findViewById(R.id.community_detail_vp_emoji);
        GridView firstPage = null;
        // Walking the children from last to first leaves firstPage on the lowest-index GridView,
        // the first emoji page.
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i) instanceof GridView) {
                firstPage = (GridView) pages.getChildAt(i);
            }
        }
        // The delete cell takes a lone closing bracket as one character.
        input.setText("ab]");
        ((EditText) input).setSelection(3);
        // The last cell of the page is the delete cell.
        firstPage.performItemClick(null, firstPage.getAdapter().getCount() - 1, 0);
        // With the cursor after "ab]", one delete removes the lone "]".
        assertEquals("ab", input.getText().toString());
        input.setText(text);
        ((EditText) input).setSelection(text.length());
        // Cell 0 inserts "[smile]" at the cursor, which sits at the end of the text.
        firstPage.performItemClick(null, 0, 0);
        assertEquals(text + "[smile]", input.getText().toString());
        CommunityApp.click(detail, R.id.tv_community_detail_reply_btn);
        CommunityApp.waitForText(detail, text + "[smile]");
        // A sent reply clears the input.
        TestUtil.waitFor("the input cleared", 20, () -> input.getText().length() == 0);

        // Clicking the posted reply sets the input to answer its author, shown as the hint.
        CommunityApp.click(detail, text + "[smile]");
        String name = me.substring(0, me.indexOf('@'));
        assertEquals("@" + name, input.getHint().toString());
        String answer = "Answer " + CommunityApp.letters();
        input.setText(answer);
        CommunityApp.click(detail, R.id.tv_community_detail_reply_btn);
        // A reply to a replier is posted as "@name " followed by the answer.
        CommunityApp.waitForText(detail, "@" + name + " " + answer);
    }

    /** Like and unlike from a row and from the detail; a like the backend refuses is rolled back. */
    @Test
    public void likeAndUnlikeWithRollbackOnRefusal() throws Exception {
        String me = TestUtil.registerFresh() + "@app.example";
        // The new user's like cache is loaded in the background and is null until it is ready.
        TestUtil.waitFor("like cache of the new user", 20,
                () -> CommunityManager.getInstance().getLocalLikes(RuntimeEnvironment.getApplication()) != null);
        String liked = "Like me " + CommunityApp.letters();
        String likedId = CommunityApp.post(liked, "a topic to like", "offtopice");
        String refused = "Liked elsewhere " + CommunityApp.letters();
        String refusedId = CommunityApp.post(refused, "liked before the app knew", "offtopice");
        // The backend now counts this user's like on the second topic; the app's like cache does not know it.
        assertTrue(HttpUtil.postJson(U + "community/addLike", "{\"token\":\"" + CommunityApp.token() + "\",\"email\":\""
                + me + "\",\"topicId\":\"" + refusedId + "\"}").contains("\"1\""));
        Activity main = TestUtil.startApp();
        CommunityApp.waitForText(main, liked);

        View row = row(main, liked);
        TextView rowCount = (TextView) row.findViewById(R.id.tv_user_home_community_item_praiseNormal);
        assertEquals(0, count(rowCount));
        // Zeroing the last click time lets the next direct click pass ClickGuard.
        ClickGuard.lastClickTime = 0;
        row.findViewById(R.id.ll_user_home_community_item_praise).performClick();
        // The row's count rises before the backend answers.
        assertEquals(1, count(rowCount));
        // The like is confirmed by the user's like list on the backend holding the topic id.
        TestUtil.waitFor("like stored", 20, () -> HttpUtil.httpGet(U + "community/getUserLikes?email=" + me).contains(likedId));

        Activity detail = openFromFeed(main, liked);
        TextView likes = (TextView) detail.findViewById(R.id.tv_community_detail_likecount);
        // The detail shows the like made from the row.
        assertEquals(1, count(likes));
        CommunityApp.click(detail, R.id.iv_community_detail_like);
        // Clicking the liked heart unlikes it, and the count drops at once.
        assertEquals(0, count(likes));
        TestUtil.waitFor("like removed", 20, () -> !HttpUtil.httpGet(U + "community/getUserLikes?email=" + me).contains(likedId));

        Activity refusedDetail = openFromFeed(main, refused);
        TextView refusedLikes = (TextView) refusedDetail.findViewById(R.id.tv_community_detail_likecount);
        // The count comes from the backend, which already holds this user's like.
        assertEquals(1, count(refusedLikes));
        // The optimistic count shows before the answer, which only runs when the main looper idles.
        ClickGuard.lastClickTime = 0;
        refusedDetail.findViewById(R.id.iv_community_detail_like).performClick();
        // The app's cache does not hold this like, so it adds one to the shown count.
        assertEquals(2, count(refusedLikes));
        // The backend refuses a second like and the count goes back to 1.
        TestUtil.waitFor("like rolled back", 20, () -> count(refusedLikes) == 1);
        // No text shows the count of 2 after the rollback.
        assertFalse(CommunityApp.shows(refusedDetail, refusedDetail.getString(R.string.likesUP, 2)));
    }

    /** A favourite is kept locally and queued to the backend; the content's copy menu fills the clipboard. */
    @Test
    public void favouriteAndCopy() throws Exception {
        // A queue worker left by an earlier test holds another app instance; let it end so this app starts its own.
        FavoriteQueue.cancel();
        // The private static flag says whether a FavoriteQueue worker is still running, and it is
        // read by reflection.
        java.lang.reflect.Field running = FavoriteQueue.class.getDeclaredField("running");
        running.setAccessible(true);
        // Waits until the cancelled worker has really stopped.
        TestUtil.waitFor("old favourite worker gone", 15, () -> !running.getBoolean(null));
        String me = TestUtil.registerFresh() + "@app.example";
        String title = "Keep me " + CommunityApp.letters();
        String id = CommunityApp.post(title, "Worth keeping and copying.", "originalf");
        Activity detail = openFromFeed(TestUtil.startApp(), title);
        TestUtil.resetToasts();
        CommunityApp.click(detail, R.id.iv_community_detail_favorite);
        // The favourite is kept locally first, with this toast shown.
        assertEquals(detail.getString(R.string.prompt_favorited), TestUtil.toast());
        // The queue sends the favourite later, so the backend list is polled until it holds the
        // topic id.
        TestUtil.waitFor("favourite on the backend", 30,
                () -> HttpUtil.httpGet(U + "apphome/getOtherFavoriteList?email=" + me).contains("\"" + id + "\""));

        // A long press on the content opens the copy menu as a dialog.
        detail.findViewById(R.id.tv_community_detail_main_content).performLongClick();
        TestUtil.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.detail_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the content text, not the title, on the clipboard.
        assertEquals("Worth keeping and copying.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    static Activity openFromFeed(Activity main, String title) {
        // Waits until the title is shown in the feed, then clicks it and takes the
        // CommunityDetailActivity that TestUtil.next gives for the started screen.
        CommunityApp.waitForText(main, title);
        CommunityApp.click(main, title);
        return TestUtil.next(main, CommunityDetailActivity.class);
    }

    /** The feed row showing the given title. */
    static View row(Activity main, String title) {
        // Lays out the feed so its rows and text views exist to be searched.
        CommunityApp.layOut(main);
        View view = TestUtil.textView(main.getWindow().getDecorView(), title);
        // Climbs from the title's text view to the nearest parent holding the like button, which
        // is the whole row.
        while (view.findViewById(R.id.ll_user_home_community_item_praise) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int count(TextView view) {
        String text = view.getText().toString();
        // An empty count reads as 0; "2" reads as 2.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
