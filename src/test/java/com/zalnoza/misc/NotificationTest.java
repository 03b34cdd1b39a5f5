/*
 * Robolectric tests of notifications. The first test has a fresh account reply to the first test
 * account's topic and work and comment on its book. It then signs in as that account and opens
 * each kind of row from NotificationActivity's list. The second test checks that the profile tab's
 * badge appears when a topic author with an unread reply signs in. find maps a notification main
 * type to its adapter position, and TestUtil.result waits for each API callback's value. The
 * notification polling singleton is stopped so polling left by an earlier test cannot set the
 * badge.
 */
package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.notification.NotificationActivity;
import com.zalnoza.module.profile.activity.NewReplyActivity;
import com.zalnoza.module.story.activity.CommentDetailActivity;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.community.NotificationManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The new-notification badge; the notification list and the screens its rows open.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Adapter position (the list has a header row) of the first notification of the type. */
    private static int find(ListView list, String type) {
        // The list has a header row, so positions are scanned across the whole adapter, and items
        // that are not notifications are skipped.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NotificationJsonTO && type.equals(((NotificationJsonTO) item).getMainType())) {
                return i;
            }
        }
        // Fails the test with the missing type's name, rather than returning an invalid position.
        throw new AssertionError("no " + type + " notification");
    }

    @Test
    public void listOpensWorkRepliesAndBookComments() {
        // Fresh notifications for alice, so her first page holds one of each kind whatever ran before.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A newly registered account performs the three actions below, which gives the owner of
        // topic 1001, work 2001 and the book new notifications.
        TestUtil.registerFresh();
        TestUtil.<CommunityJsonTO>result("a reply to alice's topic", cb -> CommunityManager.getInstance()
                .addReply(app, "1001", "Agreed", "en", null, null, null, cb));
        TestUtil.<FamesWorkJsonTO>result("a reply to alice's work", cb -> FamesApi.getInstance()
                .addReply(app, "2001", "Lovely fox", null, null, cb));
        TestUtil.<CommentJsonTO>result("a comment on alice's book", cb -> CommentApi.getInstance()
                .addComment(app, "Calm read", "Quiet Harbour", "original", "alice@app.example", cb));
        // Signs in as the owner, so the list loads that account's notifications.
        TestUtil.login("alice@app.example", "secret1");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptr_message)).getRefreshableView();
        TestUtil.waitFor("alice's notifications", 20, () -> Misc.screen(activity).contains("commented on your work"));
        // Loading the list clears the new-notification flag. The default of true makes a missing
        // key fail the test.
        assertFalse((Boolean) PrefsStore.get(activity, "spHasNewNotification", true));

        // A work reply opens NewReplyActivity as a work: it shows the reply and takes an answer to it, which then
        // stands in its thread.
        list.performItemClick(null, find(list, "WO"), 0);
        // The row for a work reply opens NewReplyActivity.
        NewReplyActivity reply = TestUtil.next(activity, NewReplyActivity.class);
        TestUtil.waitFor("the reply's thread", 20, () -> reply.findViewById(R.id.community_detail_recyclerview).isShown());
        reply.findViewById(R.id.tv_community_detail_reply).performClick();
        // The nanoTime suffix keeps the answer unique, so an answer posted by an earlier run
        // cannot satisfy the wait.
        String answer = "Thanks " + System.nanoTime();
        ((EditText) reply.findViewById(R.id.et_community_detail_reply)).setText(answer);
        reply.findViewById(R.id.tv_community_detail_reply_btn).performClick();
        TestUtil.waitFor("the answer in the thread", 20, () -> Misc.screen(reply).contains(answer));

        // Topic replies are not works.
        list.performItemClick(null, find(list, "CU"), 0);
        // The default of true means this passes only when the isWork extra is present and false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isWork", true));

        // A book comment opens the comment screen with the comment's id.
        int ce = find(list, "CE");
        list.performItemClick(null, ce, 0);
        // Peeking leaves the intent queued rather than removing it, as getNextStartedActivity
        // would.
        Intent comment = shadowOf(activity).peekNextStartedActivity();
        // For a book comment notification, the topic id is the comment detail id the comment
        // screen receives.
        assertEquals(((NotificationJsonTO) list.getAdapter().getItem(ce)).getTopicId(),
                String.valueOf(((CommentJsonTO) comment.getSerializableExtra("comment")).getCommentDetailId()));
        TestUtil.next(activity, CommentDetailActivity.class);
    }

    @Test
    public void replyToMyTopicBadgesTheProfileTabWhenILogIn() {
        // Polling is a singleton; stop what an earlier test may have left running.
        NotificationManager.getInstance().stopPolling();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // registerFresh returns a name, and the account's email is that name with the domain
        // appended. That email later signs the author back in.
        String author = TestUtil.registerFresh() + "@app.example";

        // No notifications yet: the list shows its empty prompt.
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // A newly registered account has no notifications, so the list shows its empty prompt.
        TestUtil.waitFor("the empty list", 20, () -> Misc.screen(empty).contains("No notifications yet"));

        // The author creates a topic and logs out. A second fresh account replies to it and logs
        // out too, which leaves one unread reply for the author.
        String topicId = TestUtil.<CommunityJsonTO>result("the new topic", cb -> CommunityManager.getInstance()
                .addTopic(app, "Badge test", "Anyone?", "en", "offtopice", null, null, null, null, null, cb)).getTopicId();
        UserAccountService.getInstance().logout(app);
        TestUtil.registerFresh();
        TestUtil.<CommunityJsonTO>result("the reply", cb -> CommunityManager.getInstance()
                .addReply(app, topicId, "Here!", "en", null, null, null, cb));
        UserAccountService.getInstance().logout(app);
        // Polling is stopped again before MainActivity opens, so only the author's sign-in below
        // can set the badge.
        NotificationManager.getInstance().stopPolling();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton profile = (RadioButton) main.findViewById(R.id.bottom_navigation_profile);
        // The badge is the top compound drawable, at index 1, and is compared by constant state.
        // Before sign-in it is either absent or a different drawable.
        Drawable badge = main.getResources().getDrawable(R.drawable.ic_profile_prompt);
        assertTrue(profile.getCompoundDrawables()[1] == null
                || profile.getCompoundDrawables()[1].getConstantState() != badge.getConstantState());
        TestUtil.login(author, "secret9");
        TestUtil.waitFor("the badge", 20, () ->
                profile.getCompoundDrawables()[1].getConstantState() == badge.getConstantState());
        // Once the badge shows, the notification manager also reports a new notification for the
        // author.
        assertTrue(NotificationManager.getInstance().hasNewNotification(main));
    }
}
