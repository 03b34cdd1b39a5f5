package com.zalnoza.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalnoza.module.community.to.ImageGroup;
import com.zalnoza.module.community.to.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures from the media store, grouped into albums by folder (newest first). The
 * albums are read once per init (each picker screen) and kept until a refresh is asked for.
 */
public class ImageGalleryLoader {

    private static ImageGalleryLoader instance;
    private Context context;
    private List<ImageGroup> albums;

    public static ImageGalleryLoader getInstance() {
        if (instance == null) {
            instance = new ImageGalleryLoader();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        albums = null;
    }

    /**
     * Each album's type holds its picture count. A failed query gives an empty list.
     */
    public List<ImageGroup> getAlbums(boolean refresh) {
        if (albums != null && !refresh) {
            return albums;
        }
        Map<String, ImageGroup> groups = new LinkedHashMap<String, ImageGroup>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.filePath = cursor.getString(0);
                item.name = cursor.getString(1);
                item.thumbUrl = item.filePath;
                String bucket = cursor.getString(2);
                ImageGroup group = groups.get(bucket);
                if (group == null) {
                    group = new ImageGroup();
                    group.title = bucket;
                    group.images = new ArrayList<ImageItem>();
                    groups.put(bucket, group);
                }
                group.images.add(item);
                group.type = group.images.size();
            }
        } catch (Exception e) {
            AppLog.error(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        albums = new ArrayList<ImageGroup>(groups.values());
        return albums;
    }
}
