/*
 * Plays the other apps that AccountSettingActivity starts for results: camera (request 1001),
 * album (1002) and crop (1003). Each step checks the started intent and writes a PNG to the
 * intent's EXTRA_OUTPUT path. It then hands the result back through receiveResult and idles the
 * main looper. Success means the current user's avatar or background URL, as kept by
 * UserAccountService, comes to contain "/uploads/". One test holds the upload's AsyncTask across a
 * recreate of the screen. This checks that the upload dialog shown on the rebuilt screen still
 * closes.
 */
package com.zalnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.community.to.ImageItem;
import com.zalnoza.module.profile.activity.PhotoDetailShowActivity;
import com.zalnoza.module.profile.activity.PhotoListActivity;
import com.zalnoza.module.setting.AccountSettingActivity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.community.UserAccountService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Avatar and background pictures from AccountSettingActivity: camera or album
 * (PhotoPicker), crop, UploadFaceDialogView with UploadTask, and the stored URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {

    @Before
    public void allowStorage() {
        // WRITE_EXTERNAL_STORAGE is granted before every test, so the screen's picture flow runs
        // with that permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Plays the other app's part: writes a picture where the intent asked for it. */
    private static void writePicture(Intent intent) throws Exception {
        // The file goes wherever the app asked the picture to be written. Its folders may not
        // exist yet, hence the mkdirs.
        File file = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the file's existence matters, so a blank 200×200 PNG stands for the photo.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The crop screen PhotoPicker opened: crop there and return to the account screen. */
    private static void crop(AccountSettingActivity activity, int width, int height) throws Exception {
        // After a camera or album result, the screen is expected to start the crop next. The
        // output size it asks for depends on the target: 80×80 for the avatar, or the screen width
        // by two thirds of it for the background.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1003, crop.requestCode);
        assertEquals(width, crop.intent.getIntExtra("outputX", 0));
        assertEquals(height, crop.intent.getIntExtra("outputY", 0));
        writePicture(crop.intent);
        // The crop result goes back with no data intent. The cropped picture exists only as the
        // file written just above.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestUtil.idle();
    }

    @Test
    public void cameraPictureBecomesTheAvatar() throws Exception {
        TestUtil.registerFresh();
        final AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        ((View) activity.findViewById(R.id.riv_account_setting_avatar_img).getParent()).performClick();
        TestUtil.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);
        writePicture(camera.intent);
        // As with the crop, the camera result carries no data, only the file written at
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestUtil.idle();

        crop(activity, 80, 80);
        TestUtil.waitFor("the avatar upload", 20, () -> {
            String url = UserAccountService.getInstance().getCurrentUser(activity).getImageUrl();
            // The URL changes only after the upload request has finished and the user has been
            // stored.
            return url != null && url.contains("/uploads/");
        });
    }

    @Test
    public void theUploadDialogClosesWhenAnUploadStartedBeforeARotationEnds() throws Exception {
        TestUtil.registerFresh();
        ActivityController<AccountSettingActivity> screen = Robolectric.buildActivity(AccountSettingActivity.class).setup();
        Screens.click(screen.get(), R.id.layout_account_setting_header_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_picture_select_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        writePicture(camera.intent);
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestUtil.idle();

        // The upload is held until the screen has been rebuilt.
        List<Runnable> upload = new ArrayList<>();
        // From here, AsyncTask work is collected into the list instead of running, so the upload
        // cannot finish before the recreate below.
        ShadowPausedAsyncTask.overrideExecutor(upload::add);
        // For a background the crop is the screen width by two thirds of it, using integer
        // division. For example, a width of 1080 gives 720.
        crop(screen.get(), com.zalnoza.module.BaseActivity.screenWidth, com.zalnoza.module.BaseActivity.screenWidth * 2 / 3);
        // recreate destroys and rebuilds the screen as a rotation would, while the held upload is
        // still pending.
        final AccountSettingActivity activity = screen.recreate().get();
        TestUtil.idle();
        // The rebuilt screen must show the upload dialog while the upload is still held.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Running the held tasks lets the upload finish, which must then close the dialog of the
        // rebuilt screen.
        upload.forEach(Runnable::run);
        TestUtil.waitFor("the background upload", 20, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UserAccountService.getInstance().getCurrentUser(activity).getBackground().contains("/uploads/"));
    }

    @Test
    public void albumPictureBecomesTheBackground() throws Exception {
        TestUtil.registerFresh();
        final AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        Screens.click(activity, R.id.layout_account_setting_header_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_picture_select_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // The album is the app's own PhotoListActivity, started with request code 1002.
        assertEquals(PhotoListActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1002, album.requestCode);

        // In the album, a picture is tapped in PhotoDetailShowActivity.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.filePath = picked.getPath();
        // The detail screen is built directly with a one-picture list under the "imagelist" extra.
        Intent grid = new Intent(activity, PhotoDetailShowActivity.class)
                .putExtra("imagelist", new ArrayList<>(Collections.singletonList(item)));
        PhotoDetailShowActivity photos = Robolectric.buildActivity(PhotoDetailShowActivity.class, grid).setup().get();
        RecyclerView list = (RecyclerView) photos.findViewById(R.id.recyclerview_content);
        // Tapping the single picture must finish the detail screen, which is asserted next.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        assertTrue(photos.isFinishing());
        // The album's result comes back cancelled with no data, yet the crop of the background is
        // still expected to be started next.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        TestUtil.idle();

        // screenWidth is the shared static the crop size is compared with.
        int width = com.zalnoza.module.BaseActivity.screenWidth;
        crop(activity, width, width * 2 / 3);
        TestUtil.waitFor("the background upload", 20, () -> {
            UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(activity);
            // A fresh account may have no background yet, so null is checked before reading the
            // URL.
            return user.getBackground() != null && user.getBackground().contains("/uploads/");
        });
    }
}
