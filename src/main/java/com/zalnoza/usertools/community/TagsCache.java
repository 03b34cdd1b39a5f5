/*
 * Serves tag lists from preferences and refreshes them in the background. Each call returns the
 * comma-joined string cached under "spWorksTags_" plus the type, split into a list. When that list
 * is empty, or the last fetch for the type is more than an hour old, it also starts a
 * TagsFetchTask. The task writes back to the same key, so new tags show up only on a later call.
 * Fetch times are kept only in memory, so the first call after the process starts always fetches
 * again.
 */
package com.zalnoza.usertools.community;

import android.content.Context;
import android.text.TextUtils;

import com.zalnoza.util.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsCache {
    /**
     * Keyed by the type number as a string ("1" or "3"); each value is the time a fetch thread was
     * started, not the time it finished.
     */
    private Map<String, Long> lastFetchTimes = new HashMap<String, Long>();

    private static TagsCache instance;

    public static TagsCache getInstance() {
        if (instance == null) {
            instance = new TagsCache();
        }
        return instance;
    }

    /**
     * Returns the cached tags at once, and an empty list if nothing is cached yet. Because split
     * drops trailing empty strings, the stored "All,Completed,Action," becomes three entries.
     */
    private List<String> loadTags(Context context, int type, String url) {
        List<String> tags = new ArrayList<String>();
        try {
            String tag = (String) PrefsStore.get(context,
                    "spWorksTags_" + type, "");
            if (!TextUtils.isEmpty(tag)) {
                String tagArray[] = tag.split(",");
                tags.addAll(Arrays.asList(tagArray));
            }
            String typeStr = type + "";
            // Refresh in the background when nothing is cached or the last fetch is over an hour old
            if (tags.isEmpty()
                    || lastFetchTimes.get(typeStr) == null
                    || System.currentTimeMillis()
                    - lastFetchTimes.get(typeStr) > 60 * 60 * 1000) {
                new Thread(new TagsFetchTask(this, url, type, context)).start();
                // The time is recorded at thread start, so a failed fetch holds off retries for an
                // hour unless the cache is still empty, since an empty list always triggers a
                // fetch.
                lastFetchTimes.put(typeStr, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
        // If anything above throws, the tags collected so far are returned.
        return tags;
    }

    public List<String> getIlluTags(Context context) {
        return loadTags(context, 1,
                "http://api.mangahub.example/appmangaapi/app/tags/getIlluTags");
    }

    public List<String> getGenreTags(Context context) {
        return loadTags(context, 3,
                "http://api.mangahub.example/appmangaapi/app/tags/getGenres");
    }

    /**
     * Only the refresh side effect matters here; the returned lists are discarded.
     */
    public void preloadTags(Context context) {
        getIlluTags(context);
        getGenreTags(context);
    }
}
