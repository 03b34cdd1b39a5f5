/*
 * Drives a topic's detail screen under Robolectric against the app's stub data. Each test starts
 * the app with TestUtil.startApp, opens a topic from the feed by clicking its title, then checks
 * what CommunityDetailActivity shows or which screen it starts next. CommunityApp supplies layout,
 * waiting and clicking, and TestUtil.next returns the activity a screen started so the test can
 * keep driving it. Most steps wait for text that an earlier asynchronous load produced, so the
 * order of the steps matters.
 */
package com.zalnoza.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.community.activity.PictureSelectShowActivity;
import com.zalnoza.module.community.activity.YoutubeVideoActivity;
import com.zalnoza.module.community.activity.YoutubeWebViewActivity;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.works.activity.LikesActivity;
import com.zalnoza.module.works.activity.ReportActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A topic's detail: replies in both orders and by the original poster only, likers, pictures, video, reporting a
 * reply, and what a signed-out reader's taps do.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailTest {

    /** The topic from the feed, its replies (oldest first, newest first, poster only), likers, picture, video. */
    @Test
    public void detailRepliesLikersPicturesAndVideo() {
        Activity main = TestUtil.startApp();
        // Waiting for this title makes sure the feed's first page has arrived before any row is
        // looked up.
        CommunityApp.waitForText(main, "Best fight scene ever?");
        // The video topic's row shows its thumbnail and no picture block.
        CommunityApp.waitForText(main, "Weekend drawing stream");
        View row = TestUtil.textView(main.getWindow().getDecorView(), "Weekend drawing stream");
        // Climbs from the title's TextView until the parent is the RecyclerView, so row ends as
        // the whole list item and its own video frame and picture block are found rather than
        // another row's.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.community_item_frame_video_pictrue).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_user_home_community_imgs).getVisibility());
        CommunityApp.click(main, "Best fight scene ever?");
        Activity detail = TestUtil.next(main, CommunityDetailActivity.class);
        // Once this reply shows, the replies list has loaded; the text begins with the mention it
        // was written with.
        CommunityApp.waitForText(detail, "@Bob Oh yes, that one was great.");
        // Pictures and no video: no video frame.
        assertEquals(View.GONE, detail.findViewById(R.id.framelayout_video_pictrue).getVisibility());
        // Waits on the likers header by its prefix only, so the check does not depend on the
        // number of likers.
        CommunityApp.waitForText(detail, "LIKES (");
        List<String> texts = TestUtil.texts(detail.getWindow().getDecorView());
        int rooftop = texts.indexOf("The rooftop chase in chapter 12!");
        // Default order is oldest first. The rooftop >= 0 part matters: if that reply were
        // missing, indexOf would give -1 and the comparison alone would still pass.
        assertTrue(rooftop >= 0 && rooftop < texts.indexOf("The final duel, no contest."));
        assertTrue(texts.contains("action") && texts.contains("Manga Discussion"));

        // The sort toggle reloads the replies, so the new order is polled rather than read at
        // once; the >= 0 check guards against -1 as above.
        CommunityApp.click(detail, R.id.tv_community_detail_main_sort);
        TestUtil.waitFor("newest replies first", 20, () -> {
            CommunityApp.layOut(detail);
            List<String> t = TestUtil.texts(detail.getWindow().getDecorView());
            return t.indexOf("The final duel, no contest.") >= 0
                    && t.indexOf("The final duel, no contest.") < t.indexOf("The rooftop chase in chapter 12!");
        });
        // The original-poster filter must hide the other user's reply and keep the poster's own.
        CommunityApp.click(detail, R.id.iv_tags_original_post);
        TestUtil.waitFor("original poster's replies only", 20, () -> !CommunityApp.shows(detail, "The final duel, no contest.")
                && CommunityApp.shows(detail, "@Bob Oh yes, that one was great."));

        CommunityApp.click(detail, R.id.community_detail_photo_more);
        // nextScreen only reads the class of the pending start; next then opens it so its intent
        // extras can be checked.
        assertEquals(LikesActivity.class.getName(), TestUtil.nextScreen(detail));
        assertEquals("1001", TestUtil.next(detail, LikesActivity.class).getIntent().getStringExtra("workId"));
        ((ViewGroup) detail.findViewById(R.id.ll_community_detail_main_imglist)).getChildAt(0).performClick();
        // Tapping the first picture of the image strip opens the picture viewer, which must show
        // "1/1".
        Activity viewer = TestUtil.next(detail, PictureSelectShowActivity.class);
        assertEquals("PictureSelectShowActivity", viewer.getClass().getSimpleName());
        CommunityApp.waitForText(viewer, "1/1");

        // The video topic, opened by its id as the banner links open topics.
        CommunityJsonTO stream = new CommunityJsonTO();
        stream.setTopicId("1004");
        // Only the id is set on the transfer object, so everything the screen shows afterwards
        // comes from its own load by id.
        Activity video = TestUtil.open(new Intent(main, CommunityDetailActivity.class).putExtra("community", stream)
                .putExtra("isReplyEnter", true), CommunityDetailActivity.class).get();
        CommunityApp.waitForText(video, "4:5");
        // The video frame is tapped only after the topic has loaded, so its video id is known.
        CommunityApp.click(video, R.id.framelayout_video_pictrue);
        Activity player = TestUtil.next(video, YoutubeVideoActivity.class);
        assertEquals("aBcDeFgHiJk", player.getIntent().getStringExtra("idurl"));
        // Idling lets the player activity run its start-up, after which it must have started the
        // web view screen.
        TestUtil.idle();
        assertEquals(YoutubeWebViewActivity.class.getName(), TestUtil.nextScreen(player));
    }

    /** A reply's long press reports it. */
    @Test
    public void replyIsReportedFromItsLongPress() {
        // Signs in before the app starts, so the feed and detail open as that user and the reply
        // menu can report.
        TestUtil.login("bob@app.example", "secret2");
        Activity main = TestUtil.startApp();
        CommunityApp.click(main, "Best fight scene ever?");
        Activity detail = TestUtil.next(main, CommunityDetailActivity.class);
        CommunityApp.waitForText(detail, "The final duel, no contest.");
        TestUtil.textView(detail.getWindow().getDecorView(), "The final duel, no contest.").performLongClick();
        // The long press shows a dialog; its report item opens ReportActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.detail_report).performClick();
        ReportActivity report = TestUtil.next(detail, ReportActivity.class);
        // A reason is chosen before submitting; success is seen only through the toast text.
        report.findViewById(R.id.tv_report_grotesque).performClick();
        report.findViewById(R.id.btn_report_submit).performClick();
        assertEquals(report.getString(R.string.report_scuuess), TestUtil.toast());
    }

    /** Signed out, the detail's like, reply, favourite and follow taps and a row's heart open the login screen. */
    @Test
    public void signedOutTapsGoToLogin() {
        Activity main = TestUtil.startApp();
        CommunityApp.waitForText(main, "Favourite villain");
        CommunityApp.click(main, "Favourite villain");
        Activity detail = TestUtil.next(main, CommunityDetailActivity.class);
        CommunityApp.waitForText(detail, "The librarian. Creepy and polite.");
        // Each of the four ids is tapped in turn and must lead to login; that login screen is
        // opened with TestUtil.next before the following tap.
        for (int id : new int[] {R.id.iv_community_detail_like, R.id.tv_community_detail_reply,
                R.id.iv_community_detail_favorite, R.id.btn_communitydetail_follow_add}) {
            CommunityApp.click(detail, id);
            assertEquals(LoginActivity.class.getName(), TestUtil.nextScreen(detail));
            TestUtil.next(detail, LoginActivity.class);
        }
        // The signed-out like tap must not have changed the likers header to three.
        assertFalse(CommunityApp.shows(detail, "LIKES (3)"));
        // Main is laid out again so its feed rows exist for findViewById.
        CommunityApp.layOut(main);
        // The taps above just went through, so the double-tap guard's last time is reset;
        // otherwise the heart tap would be swallowed and no login screen started.
        ClickGuard.lastClickTime = 0;
        main.findViewById(R.id.ll_user_home_community_item_praise).performClick();
        assertEquals(LoginActivity.class.getName(), TestUtil.nextScreen(main));
    }
}
