/*
 * Fetches group counts from the url on whatever thread runs it, checks that the body parses as a
 * JSON map, and only then stores the raw JSON in PrefsStore under "spCommunityGroupCount_" plus
 * cacheKey, the key getGroupCounts reads. Any failure leaves the stored value unchanged.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.PrefsStore;

import java.util.Map;

class GroupCountFetcher implements Runnable
{
    final CommunityManager manager;
    final String url;
    final String cacheKey;
    final Context context;

    /**
     * getGroupCounts passes the language as cacheKey.
     */
    GroupCountFetcher(CommunityManager manager, String url, Context context, String cacheKey)
    {
        this.manager = manager;
        this.url = url;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run()
    {
        try
        {
            String json = HttpUtil.httpGet(url);
            Map<String, String> result = HttpUtil.parseJson(json, Map.class);

            if (result != null)
                PrefsStore.put(context, "spCommunityGroupCount_" + cacheKey, json);

        } catch (Exception e) { }
    }
}
