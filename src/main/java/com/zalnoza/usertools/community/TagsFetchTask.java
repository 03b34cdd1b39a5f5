/*
 * Runs on a thread started by TagsCache. It downloads a tag tree and joins the capitalized names
 * of its children into one string, with a comma after each name. The string is stored under
 * "spWorksTags_" plus the type. A response with no children, or any exception, leaves the
 * previously cached string in place.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.common.to.TagsJsonTO;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.StringUtil;

class TagsFetchTask implements Runnable {
    final TagsCache tagsCache;
    final String url;
    final int type;
    final Context context;

    TagsFetchTask(TagsCache tagsCache, String url, int type, Context context) {
        this.tagsCache = tagsCache;
        this.url = url;
        this.type = type;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String json = HttpUtil.httpGet(url);
            TagsJsonTO tag = HttpUtil.parseJson(json, TagsJsonTO.class);
            if (tag != null && tag.getChild() != null
                    && tag.getChild().size() > 0) {
                // For type 3 with children X and Y, the result is "All,Completed,X',Y'," where
                // each name goes through StringUtil.capitalize. TagsCache's split drops the
                // trailing comma.
                StringBuffer sb = new StringBuffer();
                // Genre lists start with two fixed entries
                if (3 == type) {
                    sb.append("All").append(",");
                    sb.append("Completed").append(",");
                }
                for (TagsJsonTO t : tag.getChild()) {
                    sb.append(StringUtil.capitalize(t.getName())).append(",");
                }
                PrefsStore.put(context, "spWorksTags_"
                        + type, sb.toString());
            }
        } catch (Exception e) {
        }

    }
}
