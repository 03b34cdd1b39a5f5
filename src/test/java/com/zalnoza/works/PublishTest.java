/*
 * Publishes and edits an illustration work under Robolectric, with a tall screen qualifier and
 * storage made writable before each test. `postScreen` opens the post screen from the "More" popup
 * and keeps its `ActivityController`. That lets `takePhoto` play the camera round trip: it writes
 * a real JPEG where the capture intent asked, delivers `RESULT_OK`, cycles the lifecycle, and
 * waits for the upload. `publishIllustration` steps through the submit checks in order: no
 * picture, then no consent, then success. `publish` and `editOwnWork` reuse the same path to get a
 * work id, then edit the work from its detail page.
 */
package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.post.activity.PostIllustrationActivity;
import com.zalnoza.module.post.pictures.PostImageAdapter;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.community.FamesApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Publishing an illustration from the "More" menu with a camera picture, and editing it from its
 * detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PublishTest {

    /**
     * Runs before each test, so every test starts with write permission and mounted storage.
     */
    @Before
    public void storage() {
        // A device with mounted storage the user has allowed the app to write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** More menu, then the illustration entry: the post screen, kept by its controller for the camera round trip. */
    static ActivityController<PostIllustrationActivity> postScreen(MainActivity main) {
        // The More popup is found as the application's latest popup window right after the tap.
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_more));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestUtil.tap(more.getContentView().findViewById(R.id.more_illustration));
        // The intent the popup entry started is built into a controller and set up. The controller
        // is returned so the caller can later drive the screen's lifecycle.
        return Robolectric.buildActivity(PostIllustrationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The camera entry of the picture menu; the "camera" writes a 400x300 photo and the screen comes back. */
    static void takePhoto(ActivityController<PostIllustrationActivity> screen) throws Exception {
        PostIllustrationActivity post = screen.get();
        TestUtil.tap(post.findViewById(R.id.iv_illustration_upload));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The picture menu is a dialog, and its entry is found by the visible text "Take Photo".
        TestUtil.tap(TestUtil.textView(menu.getWindow().getDecorView(), "Take Photo"));
        Intent camera = shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // ImageIO writes a blank 400x300 JPEG at the path from `EXTRA_OUTPUT`, so a real file
        // exists when the result arrives.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        // Pausing through resuming replays the screen's return from the camera app after the
        // result has been delivered.
        screen.pause().stop().restart().start().resume();
        final PostImageAdapter pictures = (PostImageAdapter) ((GridView) post.findViewById(R.id.gv_illustration)).getAdapter();
        // Passes only when exactly one upload result exists and the first picture is marked
        // uploaded.
        TestUtil.waitFor("the picture's upload", 20, () -> pictures.getUploadResults().size() == 1
                && pictures.getPictures().get(0).isUploadSuccess());
    }

    @Test
    public void publishIllustration() throws Exception {
        MainActivity main = TestUtil.startApp();
        TestUtil.login("bob@app.example", "secret2");
        ActivityController<PostIllustrationActivity> screen = postScreen(main);
        PostIllustrationActivity post = screen.get();
        ((EditText) post.findViewById(R.id.et_illustration_title)).setText("Lighthouse sketch");
        // Back with a title asks first; the key's release does not close the screen behind the question.
        post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The release of the Back key arrives while the question is showing; the screen must still
        // not be finishing.
        post.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(post.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        TestUtil.tap(post.findViewById(R.id.btn_illustration_submit));
        // With no picture, submit is refused with the picture toast. This check runs before the
        // consent check.
        assertEquals("Please add at least one picture", TestUtil.toast());

        takePhoto(screen);
        assertEquals(View.VISIBLE, post.findViewById(R.id.gv_illustration).getVisibility());
        TestUtil.tap(post.findViewById(R.id.btn_illustration_submit));
        // With a picture but the consent box unchecked, the terms toast follows.
        assertEquals("Please agree to the Terms of Service and Privacy Policy first", TestUtil.toast());

        TestUtil.tap(post.findViewById(R.id.ck_illustration_submission));
        TestUtil.tap(post.findViewById(R.id.btn_illustration_submit));
        // `peekNextStartedActivity` leaves the intent queued, so `TestUtil.next` can still take it
        // below.
        TestUtil.waitFor("the new work's page", 20, () -> shadowOf(post).peekNextStartedActivity() != null);
        assertTrue(post.isFinishing());
        final Activity detail = TestUtil.next(post, WorksDetailActivity.class);
        TestUtil.waitFor("the new work", 20, () -> Works.page(detail, "Lighthouse sketch") != null);
        // The new work's page shows the author name "Bob" for the logged-in account.
        assertTrue(TestUtil.texts(Works.page(detail, "Lighthouse sketch")).contains("Bob"));
    }

    /** Publishes a picture work with this title through the post screen; returns the new work's id. */
    static String publish(MainActivity main, String title) throws Exception {
        // Same path as `publishIllustration` with both refusals skipped: photo, title, consent,
        // submit.
        ActivityController<PostIllustrationActivity> screen = postScreen(main);
        PostIllustrationActivity post = screen.get();
        takePhoto(screen);
        ((EditText) post.findViewById(R.id.et_illustration_title)).setText(title);
        TestUtil.tap(post.findViewById(R.id.ck_illustration_submission));
        TestUtil.tap(post.findViewById(R.id.btn_illustration_submit));
        TestUtil.waitFor("the new work's page", 20, () -> shadowOf(post).peekNextStartedActivity() != null);
        // `getNextStartedActivity` consumes the detail intent and reads the work id from its
        // "famesWorkJson" extra.
        return ((FamesWorkJsonTO) shadowOf(post).getNextStartedActivity().getSerializableExtra("famesWorkJson")).getWorkId();
    }

    @Test
    public void editOwnWork() throws Exception {
        MainActivity main = TestUtil.startApp();
        TestUtil.login("bob@app.example", "secret2");
        String workId = publish(main, "Pier at dusk");
        // Loads the saved work through the API callback, so the detail intent carries the server's
        // copy.
        FamesWorkJsonTO work = TestUtil.<FamesWorkJsonTO>result("the work",
                cb -> FamesApi.getInstance().loadWorkDetail(main, workId, cb));

        // The detail screen as a list that lets its author edit opens it (nothing in the app sets isEditWorks yet).
        Intent entry = new Intent(main, WorksDetailActivity.class).putExtra("famesWorkJson", work)
                .putExtra("position", 0).putExtra("isEditWorks", true).putExtra("workType", 0);
        final Activity detail = TestUtil.open(entry, WorksDetailActivity.class).get();
        TestUtil.waitFor("the work's page", 20, () -> Works.page(detail, "Pier at dusk") != null);
        View write = Works.page(detail, "Pier at dusk").findViewById(R.id.iv_action_bar_write);
        assertEquals(View.VISIBLE, write.getVisibility());
        TestUtil.tap(write);
        Intent editing = shadowOf(detail).getNextStartedActivity();
        // The edit entry opens the post screen with post type 2.
        assertEquals(2, editing.getIntExtra("postType", -1));
        final PostIllustrationActivity edit = TestUtil.open(editing, PostIllustrationActivity.class).get();
        assertEquals("Pier at dusk", ((EditText) edit.findViewById(R.id.et_illustration_title)).getText().toString());
        // While editing, the title is prefilled and adding tags is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.iv_illustration_addtag).getVisibility());
        ((EditText) edit.findViewById(R.id.et_illustration_title)).setText("Pier at night");
        TestUtil.tap(edit.findViewById(R.id.btn_illustration_submit));
        // Submitting the edit finishes the post screen once the update is done.
        TestUtil.waitFor("the update", 20, edit::isFinishing);

        shadowOf(detail).receiveResult(editing, Activity.RESULT_CANCELED, null);
        // The detail page is expected to show the new title after a cancelled result.
        TestUtil.waitFor("the new title", 20, () -> Works.page(detail, "Pier at night") != null);
    }
}
