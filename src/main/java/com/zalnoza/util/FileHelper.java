/*
 * Deletes files and directory trees, builds File paths under the app's internal files directory,
 * and returns the external storage root only when write permission is held. deleted and lastFile
 * are static, so every call, including each recursive step, overwrites them, and concurrent
 * callers share them.
 */
package com.zalnoza.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.zalnoza.R;

import java.io.File;

public class FileHelper {

    /**
     * Result flag reused by every delete method; each method sets it before reading it, because
     * nested calls change it.
     */
    private static boolean deleted = false;

    private static File lastFile = null;

    /**
     * A missing path gives false; otherwise the call goes to the file or directory variant.
     */
    public static boolean deletePath(String path) {
        deleted = false;
        File file = new File(path);
        if (!file.exists()) {
            return deleted;
        }
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * Reports true once a regular file was found and delete() was called; the return value of
     * delete() itself is not read.
     */
    public static boolean deleteFile(String filePath) {
        deleted = false;
        lastFile = new File(filePath);
        if (lastFile.isFile() && lastFile.exists()) {
            lastFile.delete();
            deleted = true;
        }
        return deleted;
    }

    /**
     * Deletes children depth-first, stopping at the first failure, then removes the now-empty
     * directory. When listFiles returns null, the method returns true and the directory stays in
     * place.
     */
    public static boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath
                    + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        deleted = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    deleted = deleteFile(files[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                } else {
                    // Recursion empties and removes each subdirectory before the parent's own
                    // delete is attempted.
                    deleted = deleteDirectory(files[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                }
            }
        } else {
            return true;
        }
        if (!deleted) {
            return false;
        } else {
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same walk as deleteDirectory but keeps the directory itself, so the result reflects only the
     * children.
     */
    public static boolean clearDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        deleted = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    deleted = deleteFile(files[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                } else {
                    deleted = deleteDirectory(files[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                }
            }
        } else {
            return true;
        }
        return deleted;
    }


    /**
     * Creates <filesDir>/dir/ if needed and returns key.txt in it, e.g. dir "notes" and key "a"
     * give .../notes/a.txt. The file itself is not created.
     */
    public static File getTextFile(Context context, String dir, String key) {
        String sdDirPath = context.getFilesDir() + "/" + dir + "/";
        File fileDir = new File(sdDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(fileDir, key + ".txt");
    }

    /**
     * Same pattern fixed to the photos folder with a .jpg name.
     */
    public static File getPhotoFile(Context context, String key) {
        String sdDirPath = context.getFilesDir()
                + "/photos/";
        File fileDir = new File(sdDirPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(fileDir, key + ".jpg");
    }

    /**
     * Only checks the permission and never requests it. Without it a toast is shown, any toast
     * failure is ignored, and null is returned.
     */
    public static File getExternalStorageRoot(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            try {
                ToastUtil.showShortToast(context, context.getString(R.string.storage_permission));
            } catch (Exception e) {
            }
            return null;
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

}
