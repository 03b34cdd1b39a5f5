/*
 * Turns a deep-link string into navigation. http and https links go to an external viewer through
 * ACTION_VIEW. Any other string is split on commas: the first part picks a screen, and later parts
 * carry an id, search type, keyword or email. When the id is missing, the code falls back to a
 * section of the main screen, and those fallbacks need the context to be a MainActivity.
 */
package com.zalnoza.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnoza.module.community.activity.CategoryCommunityActivity;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.module.search.activity.SearchResultActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.cache.WorksCache;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

public class DeepLinkRouter {

    public static void handleUri(String deepLinkUri, Context context){
        if(TextUtils.isEmpty(deepLinkUri)){
            return;
        }
        // Web links are handed off whole, before splitting, so commas inside a URL never reach the
        // parsing below; if no activity can start, the exception is dropped and nothing else
        // happens.
        if(deepLinkUri.startsWith("http://") || deepLinkUri.startsWith("https://")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(deepLinkUri);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e) {
            }
            return;
        }
        // Example: "stories,42" gives type "stories" and id "42". Because split drops trailing
        // empty strings, both "stories" and "stories," give a one-element array with no id, so
        // they fall back to the stories section.
        String[] arr = deepLinkUri.split(",");
        // A string made only of commas, such as ",", splits to an empty array and is ignored.
        if(arr.length == 0){
            return;
        }
        String type = arr[0];
        String id = null;
        // Matching ignores case, so "Illustrations,7" opens work 7 just like "illustrations,7".
        if("illustrations".equalsIgnoreCase(type)){
            id = arr.length > 1 ? arr[1] : null;
            if(id != null){
                Intent intent = new Intent(context, WorksDetailActivity.class);
                Bundle bundle = new Bundle();
                FamesWorkJsonTO famesWorkJsonTO = new FamesWorkJsonTO();
                famesWorkJsonTO.setWorkId(id);
                bundle.putSerializable("famesWorkJson", famesWorkJsonTO);
                // The shared static works list is reset before the detail screen opens at position
                // 0 for the single work built from the id.
                WorksCache.works = null;
                bundle.putInt("position", 0);
                bundle.putBoolean("isReplyEnter", true);
                bundle.putInt("workType", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else{
                ((MainActivity)context).gotoWorks("works_sort_illustration", "");
            }
        }else if("strips".equalsIgnoreCase(type)){
        }
        else if("stories".equalsIgnoreCase(type)){
            id = arr.length > 1 ? arr[1] : null;
            if(id != null){
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bookId", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else {
                ((MainActivity)context).gotoWorks("works_sort_story", "");
            }
        }else if("community".equalsIgnoreCase(type)){
            id = arr.length > 1 ? arr[1] : null;
            if(id != null){
                CommunityJsonTO communityJsonTo = new CommunityJsonTO();
                communityJsonTo.setTopicId(id);
                Intent intent = new Intent(context, CommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community", communityJsonTo);
                bundle.putBoolean("isReplyEnter", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else {
                ((MainActivity)context).showIndex(1);
            }
        }else if("search".equalsIgnoreCase(type)){
            // search,illustrations,{keyword}
            // search,strips,{keyword}
            if(arr.length >= 3){
                // For "search,illustrations,cats", searchType is "illustrations" and "cats" is
                // passed as the keyword with works type 0; any fourth or later part is ignored.
                String searchType = arr[1];
                String searchContent = arr[2];
                if(!TextUtils.isEmpty(searchType) && !TextUtils.isEmpty(searchContent)){
                    if("illustrations".equalsIgnoreCase(searchType)){
                        Intent intent = new Intent(((MainActivity)context), SearchResultActivity.class);
                        intent.putExtra("searchContent", searchContent);
                        intent.putExtra("worksType", 0);
                        ((MainActivity)context).startActivity(intent);
                    }else if("strips".equalsIgnoreCase(searchType)){
                    }
                }
            }
        } else if ("user".equalsIgnoreCase(type)) {
            // user,{email}
            if(arr.length >= 2){
                // Only the second part is used as the email; any parts after it are ignored.
                String email = arr[1];
                Intent intent = new Intent(context, OtherUserHomeActivity.class);
                intent.putExtra("email", email);
                context.startActivity(intent);
            }
        } else if ("communitygroup".equalsIgnoreCase(type)){
            // communitygroup,{groupKey}
            id = arr.length > 1 ? arr[1] : null;
            // For "communitygroup,art", the category list opens grouped by the key "art"; without
            // a key, nothing happens.
            if(id != null){
                Intent intent = new Intent(context, CategoryCommunityActivity.class);
                intent.putExtra("communityGroupBy", "group");
                intent.putExtra("groupKey", id);
                context.startActivity(intent);
            }
        }

    }
}
