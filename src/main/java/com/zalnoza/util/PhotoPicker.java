package com.zalnoza.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalnoza.module.profile.activity.PhotoListActivity;

import java.io.File;

/**
 * Picture source for the avatar and the profile background. takePhoto (request 1001) and
 * openPhotoList (request 1002) remember the crop shape; the caller's onActivityResult then passes
 * the picture to cropPhoto (request 1003). The paths travel in preferences: "sp_take_photo_url"
 * for the camera file, "spPictureChoosePath" for the gallery pick and "sp_picture_select_url" for
 * the cropped file.
 */
public class PhotoPicker {

    /** Crop aspect ratio and output size in pixels, from the last takePhoto or openPhotoList. */
    private static int aspectX = 1, aspectY = 1, outputX = 80, outputY = 80;

    public static void takePhoto(Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        setCropShape(aspectX, aspectY, outputX, outputY);
        File root = FileHelper.getExternalStorageRoot(activity);
        if (root != null) {
            File photo = new File(root, System.currentTimeMillis() + ".jpg");
            PrefsStore.put(activity, "sp_take_photo_url", photo.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            activity.startActivityForResult(intent, 1001);
        }
    }

    /**
     * The album screens store the picked file in "spPictureChoosePath".
     */
    public static void openPhotoList(Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        setCropShape(aspectX, aspectY, outputX, outputY);
        activity.startActivityForResult(new Intent(activity, PhotoListActivity.class), 1002);
    }

    /**
     * Opens the system crop screen on the picture; the crop is written to a new file whose path is
     * stored in "sp_picture_select_url".
     */
    public static void cropPhoto(Activity activity, Uri uri) {
        File root = FileHelper.getExternalStorageRoot(activity);
        if (root == null) {
            return;
        }
        File output = new File(root, "crop_" + System.currentTimeMillis() + ".jpg");
        PrefsStore.put(activity, "sp_picture_select_url", output.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 1003);
    }

    private static void setCropShape(int x, int y, int width, int height) {
        aspectX = x;
        aspectY = y;
        outputX = width;
        outputY = height;
    }
}
