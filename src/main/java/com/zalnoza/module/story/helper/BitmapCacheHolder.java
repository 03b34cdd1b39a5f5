/*
 * Lazily creates one bitmap cache and hands the same instance, held in the static field, to every
 * caller.
 */
package com.zalnoza.module.story.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCacheHolder {

    private static LruCache<String, Bitmap> cache;

    public static LruCache<String, Bitmap> getCache() {
        if (cache == null)
            cache = new BitmapLruCache(5 * 1024);
        return cache;
    }
}
