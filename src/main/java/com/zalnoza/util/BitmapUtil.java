package com.zalnoza.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalnoza.FamesApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen captures and the picture files the share panel sends, all kept in the share directory.
 */
public class BitmapUtil {

    /**
     * The activity's window as drawn now, or null when it cannot be drawn (not laid out, or out of
     * memory).
     */
    public static Bitmap captureScreen(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Copies an asset picture (e.g. the app logo) into the share directory unless it is there
     * already; a missing asset or storage error leaves no file.
     */
    public static void loadAssetBitmap(Context context, String assetName) {
        File file = new File(shareDirectory(), assetName);
        if (file.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            file.delete();
        }
    }

    /**
     * Saves the picture as a JPEG in the share directory under fileName. recycle 1 frees the bitmap
     * afterwards (a downloaded cover); 0 keeps it (a capture that the share content still holds).
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName, int recycle) {
        ImageLoadHelper.saveBitmap(bitmap, new File(shareDirectory(), fileName));
        if (recycle == 1) {
            bitmap.recycle();
        }
    }

    private static File shareDirectory() {
        File dir = new File(FamesApplication.getInstance().getShareDirectory());
        dir.mkdirs();
        return dir;
    }
}
