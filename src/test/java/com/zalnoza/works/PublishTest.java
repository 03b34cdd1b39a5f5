package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.post.activity.PostIllustrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MainActivity main = Works.start();
        Works.signIn("bob@app.example", "secret2");
        Works.click(main.findViewById(R.id.bottom_navigation_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Works.click(popup.getContentView().findViewById(R.id.more_illustration));
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<PostIllustrationActivity> c = Robolectric.buildActivity(PostIllustrationActivity.class, next).setup();
        PostIllustrationActivity post = c.get();
        System.out.println("POST " + Works.texts(post.getWindow().getDecorView()));
        Works.click(post.findViewById(R.id.iv_illustration_upload));
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println(Works.texts(d.getWindow().getDecorView()));
        Works.click(Works.byText(d.getWindow().getDecorView(), "Take Photo"));
        Intent camera = shadowOf(post).getNextStartedActivity();
        System.out.println("camera " + camera);
        android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        System.out.println("paths " + com.zalnoza.util.ImageCompressor.paths + " exists " + new File(out.getPath()).length());
        c.pause().stop().restart().start().resume();
        for (int i = 0; i < 60; i++) { Works.idle(); Thread.sleep(100); }
        System.out.println("AFTER " + Works.texts(post.getWindow().getDecorView()) + " grid=" + post.findViewById(R.id.gv_illustration).getVisibility());
        android.widget.GridView g = post.findViewById(R.id.gv_illustration);
        System.out.println("paths2 " + com.zalnoza.util.ImageCompressor.paths + " counter " + com.zalnoza.util.ImageCompressor.counter + " files " + com.zalnoza.util.FileUtils.listFilePaths() + " busy=" + post.findViewById(R.id.mangaUpdatesImageRL).getVisibility());
        System.out.println("grid count " + g.getAdapter().getCount() + " children " + g.getChildCount());
        TestUtil.waitFor("upload", 20, () -> Works.texts(post.findViewById(R.id.gv_illustration)).isEmpty() && ((com.zalnoza.module.post.pictures.PostImageAdapter) g.getAdapter()).getUploadResults().size() > 0);
        System.out.println("results " + ((com.zalnoza.module.post.pictures.PostImageAdapter) g.getAdapter()).getUploadResults() + Works.texts(g));
        Works.click(post.findViewById(R.id.btn_illustration_submit));
        System.out.println("toast1 " + Works.toast());
        ((android.widget.EditText) post.findViewById(R.id.et_illustration_title)).setText("Test work");
        Works.click(post.findViewById(R.id.btn_illustration_submit));
        System.out.println("toast2 " + Works.toast());
        Works.click(post.findViewById(R.id.ck_illustration_submission));
        Works.click(post.findViewById(R.id.btn_illustration_submit));
        TestUtil.waitFor("published", 20, () -> shadowOf(post).peekNextStartedActivity() != null);
        final Activity detail = Works.follow(post);
        TestUtil.waitFor("detail", 20, () -> Works.texts(detail.getWindow().getDecorView()).toString().contains("Test work"));
        System.out.println("DETAIL " + Works.texts(detail.getWindow().getDecorView()));
    }
}
