/*
 * An LruCache of bitmaps keyed by string that weighs each entry by its size in kilobytes and
 * passes removals to a hook that does nothing by default.
 */
package com.zalnoza.module.story.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.zalnoza.util.ImageLoadHelper;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                                Bitmap newValue) {
        onItemRemoved(evicted, key, oldValue, newValue);

    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSizeKb(key, value);
    }

    protected int bitmapSizeKb(String key, Bitmap value) {
        // Integer division rounds down, so a 1500-byte bitmap counts as 1 and any bitmap under
        // 1024 bytes counts as 0 against the budget.
        return ImageLoadHelper.getBitmapSize(value) / 1024;
    }

    /**
     * Empty hook that subclasses override to react when an entry is evicted, removed or replaced.
     */
    protected void onItemRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

    }
}
