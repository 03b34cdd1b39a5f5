/*
 * Drives CommunityWriteActivity end to end: opening it from the bottom bar's more popup, choosing
 * a group from its popup list, adding a tag through AddTagsActivity, attaching a camera photo,
 * posting, and editing an existing topic from its detail. Robolectric records activities started
 * for a result without running them, so each is opened by hand with TestUtil.open and its result
 * is handed back with receiveResult. The posted topic is checked on the group screen the editor
 * opens and through the server's tag search, which must list the title and the uploaded picture
 * path. A second post right after the first must be refused with the posting-wait toast.
 */
package com.zalnoza.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.community.activity.CommunityWriteActivity;
import com.zalnoza.module.community.adapter.GroupListAdapter2;
import com.zalnoza.module.community.adapter.PostImageAdapter;
import com.zalnoza.module.post.activity.AddTagsActivity;
import com.zalnoza.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Writing a topic (group, tags, a photo) from the "more" menu, the wait between two posts, and editing one's own topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityWriteTest {
    /**
     * Base of the community endpoints the tests call directly; getTopicsByTags is appended to it
     * below.
     */
    private static final String U = "http://u.service.example/usermanagerapi/usermanager/community/";

    /** A new topic with a group, a tag and a camera photo reaches its group; a second post right after is refused. */
    @Test
    public void newTopicWithGroupTagAndPhotoThenPostingWait() throws Exception {
        TestUtil.registerFresh();
        // Storage writing is granted and external storage marked mounted before the editor starts,
        // since the camera step below writes the photo to a file path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = TestUtil.startApp();
        // The controller is kept so the editor's lifecycle can be driven through a camera round
        // trip later.
        ActivityController<CommunityWriteActivity> writing = writeFromMoreMenu(main);
        Activity write = writing.get();

        CommunityApp.click(write, R.id.groupallone);
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) groups.getContentView().findViewById(R.id.listView);
        // The group's position is taken from the adapter's own items so the click does not depend
        // on the list order; performItemClick gets that index as both position and id, with no
        // view.
        int bug = ((GroupListAdapter2) list.getAdapter()).getItems().indexOf("bug");
        list.performItemClick(null, bug, bug);
        // Choosing key "bug" shows its display name in the group field.
        assertEquals("Bugs & Advice", ((TextView) write.findViewById(R.id.community_group_all_one)).getText().toString());

        CommunityApp.click(write, R.id.lin_community_write_tags);
        // The tag screen was started for a result; its intent is opened by hand.
        ShadowActivity.IntentForResult addTags = shadowOf(write).getNextStartedActivityForResult();
        Activity tags = TestUtil.open(addTags.intent, AddTagsActivity.class).get();
        String tag = CommunityApp.letters();
        ((EditText) tags.findViewById(R.id.et_illustration_title)).setText(tag);
        CommunityApp.click(tags, R.id.iv_illurstration_add);
        CommunityApp.click(tags, R.id.actionbar_tv_done);
        ShadowActivity shadowTags = shadowOf(tags);
        // Hands the tag screen's result code and intent back to the editor, as a return from that
        // screen would.
        shadowOf(write).receiveResult(addTags.intent, shadowTags.getResultCode(), shadowTags.getResultIntent());
        CommunityApp.waitForText(write, tag);

        // A photo from the camera: the grid's add cell, the camera item, the picture written, back to the screen.
        CommunityApp.click(write, R.id.btn_photochose);
        // The grid is laid out so its first cell, the add cell, exists to be clicked.
        GridView grid = (GridView) write.findViewById(R.id.gv_photoshow);
        CommunityApp.layOut(write);
        grid.getChildAt(0).findViewById(R.id.bbs_pictures_show).performClick();
        // Idling lets the picture-source dialog show before its camera item is tapped.
        TestUtil.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Puts a real image file at the path the editor asked the camera to write to.
        Files.copy(new File("stubs/server/images/photo_1.png").toPath(), new File(photo.getPath()).toPath());
        // No data intent is returned: the picture is read from the EXTRA_OUTPUT path.
        shadowOf(write).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Cycles the editor through pause, stop and resume as returning from the camera would.
        writing.pause().stop().restart().start().resume();
        TestUtil.idle();
        final PostImageAdapter photos = (PostImageAdapter) grid.getAdapter();
        // The photo counts as attached only when the grid holds one item and one uploaded path;
        // uploading gets the longest wait in this file.
        TestUtil.waitFor("photo uploaded", 30, () -> {
            CommunityApp.layOut(write);
            return photos.getItems().size() == 1 && photos.getUploadedPaths().size() == 1;
        });

        // The title carries the unique tag so the tag search below finds only this topic.
        String title = "Night mode? " + tag;
        ((EditText) write.findViewById(R.id.et_bbs_messagetitle)).setText(title);
        ((EditText) write.findViewById(R.id.et_bbs_messagecontext)).setText("Please add a dark reader theme.");
        CommunityApp.click(write, R.id.bbscommuntiyPostHttp);
        TestUtil.waitFor("the group opened after posting", 20, () -> CategoryCommunityActivity.class.getName().equals(TestUtil.nextScreen(write)));
        Activity group = TestUtil.next(write, CategoryCommunityActivity.class);
        assertEquals("bug", group.getIntent().getStringExtra("groupKey"));
        CommunityApp.waitForText(group, title);
        // Asks the server for topics with the tag, with an empty currentEmail, and expects both
        // the title and the uploaded path in the reply.
        String posted = HttpUtil.httpGet(U + "getTopicsByTags/en/1?currentEmail=&tag=" + tag);
        assertTrue(posted.contains(title) && posted.contains(photos.getUploadedPaths().values().iterator().next()));

        // A second editor right after the first post; only content is filled.
        Activity again = writeFromMoreMenu(main).get();
        ((EditText) again.findViewById(R.id.et_bbs_messagecontext)).setText("One more thing.");
        // Clears earlier toasts so toast() returns the one from this click.
        TestUtil.resetToasts();
        CommunityApp.click(again, R.id.bbscommuntiyPostHttp);
        assertEquals(again.getString(R.string.post_delay), TestUtil.toast());
    }

    /** The author's write icon on the detail edits the topic; the detail shows the new text. */
    @Test
    public void editOwnTopic() {
        TestUtil.registerFresh();
        String tag = CommunityApp.letters();
        String title = "Typo " + tag;
        // Posted through the app's own call as the fresh account, so that account is the topic's
        // author.
        CommunityApp.post(title, "Teh first draft", "offtopice", tag);
        Activity detail = CommunityActionsTest.openFromFeed(TestUtil.startApp(), title);
        // The write icon opens the editor for a result; its request code must be 10012.
        CommunityApp.click(detail, R.id.iv_actionbar_write);
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(10012, edit.requestCode);
        Activity write = TestUtil.open(edit.intent, CommunityWriteActivity.class).get();
        EditText content = (EditText) write.findViewById(R.id.et_bbs_messagecontext);
        // The editor opens prefilled with the topic's current content.
        assertEquals("Teh first draft", content.getText().toString());
        content.setText("The first draft");
        CommunityApp.click(write, R.id.bbscommuntiyPostHttp);
        // The editor closes itself once the edit is saved.
        TestUtil.waitFor("editor closed", 20, write::isFinishing);
        // The result is handed back as canceled with no data; the detail must still show the new
        // text afterwards.
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        CommunityApp.waitForText(detail, "The first draft");
        assertFalse(CommunityApp.shows(detail, "Teh first draft"));
        // After the edit the tag shows exactly once.
        assertEquals(1, Collections.frequency(TestUtil.texts(detail.getWindow().getDecorView()), tag));
    }

    /**
     * Opens the editor through the more popup's item, idles so the start goes through, and returns
     * the controller so callers can drive its lifecycle.
     */
    private static ActivityController<CommunityWriteActivity> writeFromMoreMenu(Activity main) {
        CommunityApp.click(main, R.id.bottom_navigation_more);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.more_comicblog).performClick();
        TestUtil.idle();
        return TestUtil.open(shadowOf(main).getNextStartedActivity(), CommunityWriteActivity.class);
    }
}
