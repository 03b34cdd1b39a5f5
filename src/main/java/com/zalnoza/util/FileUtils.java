/*
 * Reads the bundled emoji list from assets and manages files under a fixed formats folder on
 * external storage. It lists, creates, checks and deletes entries there and sums file or directory
 * sizes. Nested directories are removed through FileHelper.deleteDirectory.
 */
package com.zalnoza.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Computed once when the class loads from the external storage root; every helper here
     * resolves paths against it.
     */
    public static String formatsDir = Environment.getExternalStorageDirectory() + "/formats/";

    /**
     * Returns each line of the "emoji" asset decoded as UTF-8, or null on an I/O error; the stream
     * is closed in finally either way.
     */
    public static List<String> readEmojiList(Context context) {
        List<String> emojiList = null;
        InputStream in = null;
        try {
            emojiList = new ArrayList<String>();
            in = context.getResources().getAssets().open("emoji");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                emojiList.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {

            }
        }
        return emojiList;
    }

    /**
     * Paths of direct children only; a missing or unreadable folder gives an empty list.
     */
    public static List<String> listFilePaths() {
        List<String> result = new ArrayList<String>();
        try {
            File file = new File(formatsDir);
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    result.add(file2.getPath());
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * mkdir creates only the last level, so formatsDir must already exist; the File is returned
     * whether or not anything was created.
     */
    public static File getOrCreateDir(String dirName) {
        File mFile = new File(formatsDir + dirName);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mFile.mkdir();
        }
        return mFile;
    }

    /**
     * The path is relative to formatsDir; only exists() decides, so a directory also counts.
     */
    public static boolean fileExists(String filePath) {
        File file = new File(formatsDir + filePath);
        file.isFile();
        return file.exists();
    }

    /**
     * Takes a full path, unlike fileExists; directories are left alone.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    /**
     * Removes children first, because File.delete fails on a non-empty directory, then the folder
     * itself.
     */
    public static void clearFormatsDir() {
        File formatsDirFile = new File(formatsDir);
        if (formatsDirFile != null && formatsDirFile.exists() && formatsDirFile.isDirectory()) {
            for (File child : formatsDirFile.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    FileHelper.deleteDirectory(child.getAbsolutePath());
                }
            }
            formatsDirFile.delete();
        }
    }

    /**
     * Any exception leaves the size at 0; the byte count comes back as a double.
     */
    public static double getSizeInUnit(String filePath, int sizeUnit) {
        File file = new File(filePath);
        long fileSize = 0;
        try {
            if (!file.isDirectory()) {
                fileSize = getFileSize(file);
            } else {
                fileSize = getDirSize(file);
            }
        } catch (Exception e) {

        }
        return scaleSize(fileSize, sizeUnit);
    }

    /**
     * A missing file is created empty and reports 0 bytes.
     */
    private static long getFileSize(File f) throws IOException {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = f.length();
            } catch (Exception e) {

            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Sums sizes recursively; files and subdirectories are both counted.
     */
    private static long getDirSize(File f) throws IOException {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private static double scaleSize(long length, int sizeUnit) {
        return length;
    }

}
