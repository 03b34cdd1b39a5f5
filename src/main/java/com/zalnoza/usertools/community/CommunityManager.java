/*
 * Client-side access to the community service. The read methods build a GET URL, add the logged-in
 * user's email when there is one, and hand it to executeGet, which runs it asynchronously through
 * CommunityJsonHandler. The write methods build a CommunityJsonTO and pass it to submitRequest,
 * which checks the network and the login, serializes the object with toJson and posts it on a new
 * thread through SubmitTask. Liked topics are cached as a serialized file, groups as a serialized
 * file refreshed at most hourly on a background thread, and group counts in PrefsStore; the static
 * timestamps used for these hourly refreshes are shared by all callers. Running image uploads are
 * kept by task id so they can be cancelled.
 */
package com.zalnoza.usertools.community;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.module.community.to.ProfileInfo;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityGroupJsonTO;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.CommunityVideoJsonTo;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.profile.FileUploadTask;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.FileUtils;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.SerialFiles;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityManager {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static CommunityManager s_Instance = null;

    /**
     * Static cache of group id to ProfileInfo built by getGroupMap; the id sits in the ProfileInfo
     * user name field, as set by getGroupItems.
     */
    private static Map<String, ProfileInfo> groupMap = null;
    /**
     * Time when the last group-count fetch was started, in milliseconds. It starts at 0, so the
     * first getGroupCounts call always fetches. If it was set at t, a call at t+59 min only reads
     * the cache and a call at t+61 min starts a new fetch.
     */
    private static long lastGroupCountTime = 0L;
    /**
     * Shared by loadGroups and getCachedGroups: whichever of them starts a fetch resets it, so for
     * the next hour the other treats its file as fresh.
     */
    private static long lastGroupsTime = 0L;

    /**
     * Maps the caller's task id to its running upload; uploadImage adds entries and
     * cancelUploadTask, cancelAllUploads and removeUploadTask remove them.
     */
    private Map<Integer, FileUploadTask<String>> uploadTasks = new HashMap<>();
    /**
     * When true, the next getGroupMap call rebuilds groupMap and then sets this back to false.
     */
    boolean groupsStale = false;

    public static CommunityManager getInstance() {
        if(s_Instance == null) {
            s_Instance = new CommunityManager();
        }
        return s_Instance;
    }

    public void loadAllCommunities(Context context, final String language, int page, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getAllCommunity/" + language + "/" + page;
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO != null)
            url += "?currentEmail=" + Uri.encode(paramTO.getEmail());
        // The outcome reaches the callback either through CommunityJsonHandler or, when offline,
        // straight from executeGet.
        executeGet(url, context, callback);
    }

    /**
     * Same URL pattern and login handling as loadAllCommunities, on the hot-topics path.
     */
    public void loadHotCommunities(Context context, final String language, int page, ResultCallback<CommunityJsonTO> callback) {
        String url =  "http://u.service.example/usermanagerapi/usermanager/community/getHotCommunity/" + language + "/" + page;
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO != null)
            url += "?currentEmail=" + Uri.encode(paramTO.getEmail());
        executeGet(url, context, callback);
    }

    public void loadFollowingTopics(Context context, String language, int page, ResultCallback<CommunityJsonTO> callback) {
        // login user email and token are appended when available
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getFollowingTopics/" + language + "/" + page;
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO != null) {
            url += "?currentEmail=" + Uri.encode(paramTO.getEmail());
            // The token is appended as is; only the email goes through Uri.encode.
            url += "&token=" + paramTO.getToken();
        }
        executeGet(url, context, callback);
    }

    /**
     * The group is a raw path segment placed between the language and the page.
     */
    public void loadAllCommunitiesByGroup(Context context, String language, String group, int page, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getAllCommunityByGroup/" + language + "/" + group + "/" + page;
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO != null)
            url += "?currentEmail=" + Uri.encode(paramTO.getEmail());
        executeGet(url, context, callback);
    }

    public void loadHotCommunitiesByGroup(Context context, String language, String group, int page, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getHotCommunityByGroup/" + language + "/" + group + "/" + page;
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO != null)
            url += "?currentEmail=" + Uri.encode(paramTO.getEmail());
        executeGet(url, context, callback);
    }

    /**
     * Only a posterOnly value of exactly 1 adds the originalPoster filter; topicId "42", page 1
     * and posterOnly 0 give ".../getReply/42/1" with no query.
     */
    public void loadReplies(Context context, String topicId, int page, int posterOnly, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getReply/" + topicId + "/" + page;
        if(posterOnly==1)
            url += "?originalPoster=1";
        executeGet(url, context, callback);
    }

    /**
     * Takes the same arguments and applies the same posterOnly rule as loadReplies, on the
     * getReplyUp path.
     */
    public void loadReplyUp(Context context, String topicId, int page, int posterOnly, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getReplyUp/" + topicId + "/" + page;
        if(posterOnly==1)
            url += "?originalPoster=1";
        executeGet(url, context, callback);
    }

    /**
     * Sends no user parameters and uses the ucdn host rather than the u host.
     */
    public void loadCommentLikes(Context context, String commentId, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://ucdn.service.example/usermanagerapi/usermanager/community/getCommentLike/" + commentId;
        executeGet(url, context, callback);
    }

    public void loadCommunityDetail(Context context, String topicId, ResultCallback<CommunityJsonTO> callback) {
        String url = "http://u.service.example/usermanagerapi/usermanager/community/getCommunityDetailInfo/" + topicId;
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO != null)
            url += "?currentEmail=" + Uri.encode(paramTO.getEmail());

        executeGet(url, context, callback);
    }

    /**
     * The base URL always ends in "?currentEmail=", so when logged out the parameter is sent with
     * an empty value; the tag parameter is always appended after it.
     */
    public void loadTopicsByTags(Context context, final String language, int page, String tag, ResultCallback<CommunityJsonTO> callback) {
        final String url = "http://ucdn.service.example/usermanagerapi/usermanager/community/getTopicsByTags/" + language + "/" + page
                + "?currentEmail=";
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        StringBuilder sBuilder = new StringBuilder();
        if (paramTO == null) {
            sBuilder.append(url);
        } else {
            sBuilder.append(url);
            sBuilder.append(Uri.encode(paramTO.getEmail()));
        }
        sBuilder.append("&tag=");
        try {
            // URLEncoder turns a space into "+", so tag "a b" becomes "&tag=a+b", while the email
            // above goes through Uri.encode, which uses "%20".
            sBuilder.append(URLEncoder.encode(tag, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            sBuilder.append(tag);
        }
        final String tagsUrl = sBuilder.toString();
        executeGet(tagsUrl, context, callback);
    }

    /**
     * @param url
     *            current url path
     * @param ctx
     *            current context view
     * @param callback
     *            reference to the callback function
     */
    public void executeGet(String url, Context ctx, ResultCallback<CommunityJsonTO> callback) {
        // When offline, the failure is reported synchronously on the caller's thread; otherwise
        // the result arrives later through the handler.
        if( NetworkUtil.isNetworkAvailable(ctx)) {
            LiteHttpClient client = LiteHttpClient.getInstance(ctx);

            // // 1.创建异步线程工具
            HttpAsyncExcutor async = new HttpAsyncExcutor();

            // // 2.自定义 Request 发送自定义或方法
            Request r = new Request(url);

            // The method is set explicitly so that the request goes out as a GET.
            r.setMethod(HttpMethod.Get);

            // 3.异步执行
            async.execute(client, r, new CommunityJsonHandler(this, callback));
        } else if (callback != null) {
            // The exception carries no message, so an offline failure looks the same as any other
            // failure to the callback. A null callback gets nothing here.
            callback.onRequestFailed(new Exception());
        }
    }

    /**
     * @param url
     *            current url path
     * @param ctx
     *            current context view
     * @param callback
     *            reference to the callback function
     */
    public void executeVideoGet(String url, Context ctx, ResultCallback<CommunityVideoJsonTo> callback) {
        // Mirrors executeGet, but CommunityVideoHandler delivers the result as a
        // CommunityVideoJsonTo.
        if( NetworkUtil.isNetworkAvailable(ctx)) {
            LiteHttpClient client = LiteHttpClient.getInstance(ctx);

            // // 1.创建异步线程工具
            HttpAsyncExcutor async = new HttpAsyncExcutor();

            // // 2.自定义 Request 发送自定义或方法
            Request r = new Request(url);

            r.setMethod(HttpMethod.Get);

            // 3.异步执行
            async.execute(client, r, new CommunityVideoHandler(this, callback));
        } else if (callback != null) {
            callback.onRequestFailed(new Exception());
        }
    }

    /**
     * Deletes the whole "famescommunity" directory under the app files directory, which holds the
     * like cache; writeCachedCommunity calls this before every write, and any error is ignored.
     */
    public void clearLikeCache()
    {
        try {
            FileHelper.deletePath(new File(FamesApplication.getInstance().getFilesDir(), "famescommunity").getPath());
        } catch (Exception e) { }
    }


    /** Community Liked pids ***/
    public void refreshLikes(Context ctx)
    {
        loadLikes(ctx, null);
    }

    /**
     * Returns the counts stored for the language right away; a fetch it starts only updates
     * PrefsStore for later calls. A fetch starts when nothing is stored, the stored JSON fails to
     * parse, or more than an hour has passed since lastGroupCountTime. Because that timestamp is
     * shared by all languages, a fetch for one language also holds back the hourly refetch for
     * another language, unless that language has nothing stored.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getGroupCounts(Context ctx, String language)
    {
        Map<String, String> result = new HashMap<String, String>();

        try {
            // The stored value is the raw JSON body that GroupCountFetcher saved under the same
            // key.
            String json = (String) PrefsStore.get(ctx, "spCommunityGroupCount_" + language, "");
            if (!TextUtils.isEmpty(json))
                result = HttpUtil.parseJson(json, Map.class);

            if (result == null || TextUtils.isEmpty(json) || System.currentTimeMillis() - lastGroupCountTime > DateUtils.HOUR_IN_MILLIS) {
                String url = "http://u.service.example/usermanagerapi/usermanager/community/getGroupCounts/" + language;
                new Thread(new GroupCountFetcher(this, url, ctx, language)).start();
                // The timestamp is set when the fetch starts, not when it finishes, so a failed
                // fetch still suppresses the hourly retry unless nothing is stored.
                lastGroupCountTime = System.currentTimeMillis();
            }
        } catch (Exception e)
        { }

        // The caller never gets null: a null parse result or a swallowed exception leaves an empty
        // map here.
        if (result == null)
            result = new HashMap<String, String>();

        return result;
    }

    /**
     * Maps group id to title from the cached groups file. When the cache is empty it falls back to
     * five fixed ids with localized titles. The getCachedGroups call may also start a background
     * refresh.
     */
    public Map<String, String> getGroupTitles(Context ctx)
    {
        Map<String, String> result = new HashMap<String, String>();
        List<CommunityGroupJsonTO> groups = getCachedGroups(ctx);
        if (groups != null && groups.size() > 0)
        {
            for (CommunityGroupJsonTO item : groups) {
                result.put(item.getGroupId(), item.getGroupTitle());
            }
        }
        else
        {
            result.put("mangadis", ctx.getResources().getString(R.string.group_manga_discussion_title));
            result.put("originalf", ctx.getResources().getString(R.string.group_original_fanwork_title));
            result.put("mangarec", ctx.getResources().getString(R.string.group_mange_recommendation_title));
            result.put("offtopice", ctx.getResources().getString(R.string.group_offtopic_entertainment_title));
            result.put("bug", ctx.getResources().getString(R.string.group_bug_advice_title));
        }
        return result;
    }

    /**
     * The map is rebuilt only when it is null or groupsStale is set. If the groups cache is empty
     * at build time, the empty map is kept and returned until groupsStale is set.
     */
    public Map<String, ProfileInfo> getGroupMap(Context ctx)
    {
        if (groupMap == null || groupsStale) {
            groupMap = new HashMap<String, ProfileInfo>();
            List<ProfileInfo> groupItems = getGroupItems(ctx);
            for (ProfileInfo group : groupItems) {
                String key = group.getUserName();
                groupMap.put(key, group);
            }
            groupsStale = false;
        }
        return groupMap;
    }

    /**
     * Returns null only when groupTitles is null; an unknown id comes back unchanged. With {"bug":
     * "Bugs"}, "bug" gives "Bugs" and "xyz" gives "xyz".
     */
    public String resolveGroupTitle(Map<String, String> groupTitles, String groupId)
    {
        String title = null;
        if (groupTitles != null)
        {
            title = groupTitles.get(groupId);
            if (title == null)
                title = groupId;
        }
        return title;
    }

    /**
     * Ids come in the order stored in the cached file; the list is empty when there is no cache.
     */
    public List<String> getGroupIds(Context ctx)
    {
        List<String> result = new ArrayList<String>();
        List<CommunityGroupJsonTO> groups = getCachedGroups(ctx);
        if (groups != null && groups.size() > 0) {
            for (CommunityGroupJsonTO item : groups) {
                result.add(item.getGroupId());
            }
        }
        return result;
    }

    /**
     * When the cached groups file is non-empty and was refreshed within the hour, the callback is
     * notified synchronously with a wrapper whose child list is the cache. Otherwise the groups
     * are fetched through CommunityGroupHandler, without the network check executeGet makes.
     */
    public void loadGroups(Context ctx, ResultCallback<CommunityGroupJsonTO> callback)
    {
        List<CommunityGroupJsonTO> list = new ArrayList<>();

        try {
            CommunityGroupJsonTO root = (CommunityGroupJsonTO) SerialFiles
                    .loadObject(new File(ctx.getFilesDir() + "/fames_communitygroup", "fames_group"));
            if (root != null)
            {
                List<CommunityGroupJsonTO> children = root.getChild();
                if (children != null)
                    list.addAll(children);
            }
        } catch (Exception e1) {
        }

        // lastGroupsTime starts at 0, so the first call after start-up fetches even when a file
        // exists.
        if (list.size() != 0 && System.currentTimeMillis() - lastGroupsTime <= DateUtils.HOUR_IN_MILLIS) {
            if (list != null && list.size() > 0) {
                CommunityGroupJsonTO group = new CommunityGroupJsonTO();
                group.setChild(list);
                if(callback!=null)
                    callback.notifyData(group);
            }
        } else {
            String g_groupUrl = "http://u.service.example/usermanagerapi/usermanager/community/getAllGroups";
            LiteHttpClient client = LiteHttpClient.getInstance(ctx);
            // 1.创建异步线程工具
            HttpAsyncExcutor async = new HttpAsyncExcutor();
            Request r = new Request(g_groupUrl);
            r.setMethod(HttpMethod.Get);
            // 3.异步执行
            async.execute(client, r, new CommunityGroupHandler(this, ctx, list, callback));
            // Set when the fetch starts, which also makes getCachedGroups treat its file as fresh
            // for an hour.
            lastGroupsTime = System.currentTimeMillis();
        }
    }

    /**
     * Copies each cached group into a ProfileInfo, reusing its fields: user name holds the group
     * id, location the icon, avatar URL the title and created date the description. Readers must
     * follow this mapping.
     */
    public List<ProfileInfo> getGroupItems(Context ctx)
    {
        List<ProfileInfo> result = new ArrayList<>();
        ProfileInfo group = new ProfileInfo();
        List<CommunityGroupJsonTO> list = getCachedGroups(ctx);

        if (list != null && list.size() > 0) {

            for (CommunityGroupJsonTO item : list) {
                group = new ProfileInfo();
                group.setUserName(item.getGroupId());
                group.setLocation(item.getGroupIco());
                group.setAvatarUrl(item.getGroupTitle());
                group.setCreatedDate(item.getGroupDes());
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Returns a new list with the cached groups, or an empty list when the file is missing,
     * unreadable or has no children. When the list is empty or older than an hour, it starts
     * CommunityGroupFetchTask on a new thread and returns without waiting for it.
     */
    public List<CommunityGroupJsonTO> getCachedGroups(Context ctx)
    {
        List<CommunityGroupJsonTO> list = new ArrayList<>();

        try {
            CommunityGroupJsonTO root = (CommunityGroupJsonTO) SerialFiles
                    .loadObject(new File(ctx.getFilesDir() + "/fames_communitygroup", "fames_group"));
            if (root != null)
            {
                List<CommunityGroupJsonTO> children = root.getChild();
                if (children != null)
                    list.addAll(children);
            }
        } catch (Exception e) {
        }

        if (list.size() == 0 || System.currentTimeMillis() - lastGroupsTime > DateUtils.HOUR_IN_MILLIS) {
            new Thread(new CommunityGroupFetchTask(this, ctx)).start();
            lastGroupsTime = System.currentTimeMillis();
        }

        return list;
    }

    // requires login session
    public void loadLikes(Context ctx, ResultCallback<CommunityJsonTO> callback) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(ctx);
        if (paramTO != null) {
            CommunityJsonTO dataObject = readCachedCommunity(ctx, "famescommunity", "famescommunityLikeFile");

            if (dataObject != null) {
                if (callback != null)
                {
                    try
                    {
                        // An exception thrown by the callback is swallowed so it does not reach
                        // the caller.
                        callback.notifyData(dataObject);
                    } catch (Exception e) { }
                }
            } else {
                // Only the Uri-encoded email is sent; no token is added.
                String url = "http://ucdn.service.example/usermanagerapi/usermanager/community/getUserLikes" + "?email=" + Uri.encode(paramTO.getEmail());
                LiteHttpClient client = LiteHttpClient.getInstance(ctx);

                // // 1.创建异步线程工具
                HttpAsyncExcutor async = new HttpAsyncExcutor();

                Request r = new Request(url);
                r.setMethod(HttpMethod.Get);

                // 3.异步执行
                async.execute(client, r, new CommunityHandler(this, ctx, callback));
            }
        }
    }

    /**
     * Reads only the local cache and never starts a request. Entries with a null topic id are
     * skipped, and the list is empty when logged out or when no cache exists.
     */
    public List<String> getLikedTopicIds(Context context)
    {
        List<String> result = new ArrayList<String>();
        CommunityJsonTO cachedLikes = getLocalLikes(context);
        if (cachedLikes != null)
        {
            List<CommunityJsonTO> children = cachedLikes.getChild();
            if (children != null && children.size() > 0)
            {
                for (CommunityJsonTO dto : children)
                {
                    String topicId = dto.getTopicId();
                    if (topicId != null)
                        result.add(topicId);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when logged out; otherwise the same fixed file is read whichever user is logged
     * in.
     */
    public CommunityJsonTO getLocalLikes(Context context)
    {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
        if (paramTO == null)
            return null;
        return readCachedCommunity(context, "famescommunity", "famescommunityLikeFile");
    }

    /**
     * Synchronized on the manager, so that the delete and save steps of two concurrent writes do
     * not interleave. clearLikeCache removes the whole "famescommunity" directory whatever path is
     * passed in.
     */
    synchronized void writeCachedCommunity(Context ctx, String path, String cachedName, CommunityJsonTO communityJsonTO) {
        // try remove all cached files
        clearLikeCache();
        File Dir = new File(FamesApplication.getInstance().getFilesDir(), path);
        // Needed because clearLikeCache has just removed the directory.
        if (!Dir.exists() || !Dir.isDirectory()) {
            Dir.mkdirs();
        }
        SerialFiles.saveObject(communityJsonTO, new File(Dir, cachedName));
    }

    /**
     * Returns null when SerialFiles.loadObject gives null. A stored object of another type makes
     * the cast throw ClassCastException.
     */
    private CommunityJsonTO readCachedCommunity(Context ctx, String path, String cachedName) {
        CommunityJsonTO community = null;
        File Dir = new File(FamesApplication.getInstance().getFilesDir(), path);
        Object object = SerialFiles.loadObject(new File(Dir, cachedName));
        if (object != null) {
            community = (CommunityJsonTO) object;
        }
        return community;
    }

    // requires login session
    public void addTopic(Context ctx, String title, String content, String language, String group,
                         String youtubeUrl,
                         String youtubeThumbnailUrl,
                         String youtubeTime,
                         List<String> imageUrls,
                         List<String> tags,
                         ResultCallback<CommunityJsonTO> callback) {
        // Email and token are left unset here; submitRequest fills them from the current login.
        CommunityJsonTO communityJsonTO = new CommunityJsonTO();
        communityJsonTO.setTitle(title);
        communityJsonTO.setContent(content);
        communityJsonTO.setLanguage(language);
        communityJsonTO.setImageUrls(imageUrls);
        communityJsonTO.setGroup(group);
        communityJsonTO.setYoutubeUrl(youtubeUrl);
        communityJsonTO.setYoutubeThumbnailUrl(youtubeThumbnailUrl);
        communityJsonTO.setYoutubeTime(youtubeTime);
        communityJsonTO.setTags(tags);
        submitRequest(ctx, communityJsonTO, callback, "http://u.service.example/usermanagerapi/usermanager/community/addTopic");
    }


    public void editTopic(Context ctx,
                          String topicId,
                         String title,
                         String content,
                         String language,
                         String group,
                         String youtubeUrl,
                         String youtubeThumbnailUrl,
                         String youtubeTime,
                         List<String> imageUrls,
                         List<String> tags,
                         ResultCallback<CommunityJsonTO> callback) {
        // Built like addTopic but also carries topicId, and it is posted to the ucdn host.
        CommunityJsonTO communityJsonTO = new CommunityJsonTO();
        communityJsonTO.setTitle(title);
        communityJsonTO.setContent(content);
        communityJsonTO.setLanguage(language);
        communityJsonTO.setImageUrls(imageUrls);
        communityJsonTO.setGroup(group);
        communityJsonTO.setYoutubeUrl(youtubeUrl);
        communityJsonTO.setYoutubeThumbnailUrl(youtubeThumbnailUrl);
        communityJsonTO.setYoutubeTime(youtubeTime);
        communityJsonTO.setTags(tags);
        communityJsonTO.setTopicId(topicId);
        submitRequest(ctx, communityJsonTO, callback, "http://ucdn.service.example/usermanagerapi/usermanager/community/editTopic");
    }

    // requires login session
    public void addReply(Context ctx, String topicId, String content, String language, List<String> images,
                         String aitUser, String aitReplyId, ResultCallback<CommunityJsonTO> callback) {
        // aitUser and aitReplyId are copied unchanged into the JSON body.
        CommunityJsonTO communityJsonTO = new CommunityJsonTO();
        communityJsonTO.setTopicId(topicId);
        communityJsonTO.setContent(content);
        communityJsonTO.setLanguage(language);
        communityJsonTO.setImageUrls(images);
        communityJsonTO.setAitUser(aitUser);
        communityJsonTO.setAitReplyId(aitReplyId);

        submitRequest(ctx, communityJsonTO, callback, "http://u.service.example/usermanagerapi/usermanager/community/addReplyFa");
    }

    // requires login session
    public void addLike(Context ctx, String topicId, String language, ResultCallback<CommunityJsonTO> callback) {
        CommunityJsonTO communityJsonTO = new CommunityJsonTO();
        communityJsonTO.setTopicId(topicId);
        communityJsonTO.setLanguage(language);
        submitRequest(ctx, communityJsonTO, callback, "http://u.service.example/usermanagerapi/usermanager/community/addLike");
        // The cache is updated right after the request is started, whatever the outcome, including
        // the case where submitRequest fails at once because the device is offline.
        saveLikeLocally(ctx, topicId);
    }

    /**
     * Appends an entry holding only the topic id. Duplicates are not checked, so liking twice adds
     * two entries, and removeLikeLocally later removes them all.
     */
    public void saveLikeLocally(Context ctx, String topicId)
    {
        CommunityJsonTO cachedLikes = getLocalLikes(ctx);
        // Without a cache there is nothing to change; loadLikes fetches the whole list later.
        if (cachedLikes == null)
            return;
        List<CommunityJsonTO> likes = cachedLikes.getChild();
        if (likes == null)
            likes = new ArrayList<CommunityJsonTO>();
        CommunityJsonTO like = new CommunityJsonTO();
        like.setTopicId(topicId);
        likes.add(like);
        // Needed for the case where getChild returned null and a new list was created above.
        cachedLikes.setChild(likes);
        // The whole likes object is written back, replacing the previous file.
        writeCachedCommunity(ctx, "famescommunity", "famescommunityLikeFile", cachedLikes);
    }

    public void removeLike(Context ctx, String topicId, String language, ResultCallback<CommunityJsonTO> callback) {
        CommunityJsonTO communityJsonTO = new CommunityJsonTO();
        communityJsonTO.setTopicId(topicId);
        communityJsonTO.setLanguage(language);
        // As in addLike, the cache changes immediately, independent of the server's answer.
        submitRequest(ctx, communityJsonTO, callback, "http://u.service.example/usermanagerapi/usermanager/community/removeLike");
        removeLikeLocally(ctx, topicId);
    }

    public void removeLikeLocally(Context ctx, String topicId)
    {
        CommunityJsonTO cachedLikes = getLocalLikes(ctx);
        // Without a cache there is nothing to change; loadLikes fetches the whole list later.
        if (cachedLikes == null)
            return;
        List<CommunityJsonTO> likes = cachedLikes.getChild();
        if (likes == null)
            likes = new ArrayList<CommunityJsonTO>();
        // The i-- after remove makes the loop look again at the element that moved into slot i, so
        // every match is removed: removing B from [A, B, B, C] leaves [A, C].
        for (int i = 0; i < likes.size(); i++)
        {
            CommunityJsonTO like = likes.get(i);
            if (like.getTopicId().equals(topicId))
                likes.remove(i--);
        }

        cachedLikes.setChild(likes);
        writeCachedCommunity(ctx, "famescommunity", "famescommunityLikeFile", cachedLikes);
    }

    /**
     * Network and login failures are reported synchronously on the caller's thread. On success,
     * the callback later runs on the new worker thread, so UI work in it must be moved to the main
     * thread.
     */
    private void submitRequest(Context ctx, CommunityJsonTO communityJsonTO, ResultCallback<CommunityJsonTO> callback, final String finalUrl) {
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            if (callback != null) callback.onRequestFailed(new Exception());
            return;
        }

        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(ctx);
        if (paramTO == null) {
            if (callback != null) callback.onRequestFailed(new Exception());
            return;
        }

        // Every write carries the current user's email and token.
        communityJsonTO.setEmail(paramTO.getEmail());
        communityJsonTO.setToken(paramTO.getToken());

        // Serialized on the caller's thread, so the worker only receives a finished string.
        final String requestBody = toJson(communityJsonTO);

        new Thread(new SubmitTask(callback, finalUrl, requestBody)).start();
    }

    /**
     * Each key is used once, so accumulate acts like put. A null field is left out of the body,
     * because org.json drops a key whose value is null. The image and tag arrays are added only
     * when non-empty, so an empty list and a null list give the same JSON.
     */
    private static String toJson(CommunityJsonTO pCommunity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("token", pCommunity.getToken());
            jsonObject.accumulate("email", pCommunity.getEmail());
            jsonObject.accumulate("title", pCommunity.getTitle());
            jsonObject.accumulate("language", pCommunity.getLanguage());
            jsonObject.accumulate("content", pCommunity.getContent());
            jsonObject.accumulate("topicId", pCommunity.getTopicId());
            jsonObject.accumulate("aitUser", pCommunity.getAitUser());

            jsonObject.accumulate("group", pCommunity.getGroup());
            jsonObject.accumulate("youtubeUrl", pCommunity.getYoutubeUrl());
            jsonObject.accumulate("youtubeThumbnailUrl", pCommunity.getYoutubeThumbnailUrl());
            jsonObject.accumulate("youtubeTime", pCommunity.getYoutubeTime());

            jsonObject.accumulate("aitReplyId", pCommunity.getAitReplyId());

            // For imageUrls ["a.jpg", "b.jpg"] the body gets "imageUrls":["a.jpg","b.jpg"].
            if (pCommunity.getImageUrls() != null && pCommunity.getImageUrls().size() > 0) {
                JSONArray array = new JSONArray();
                for (String item : pCommunity.getImageUrls()) {
                    array.put(item);
                }
                jsonObject.accumulate("imageUrls", array);
            }

            if (pCommunity.getTags() != null && pCommunity.getTags().size() > 0) {
                JSONArray array = new JSONArray();
                for (String item : pCommunity.getTags()) {
                    array.put(item);
                }
                jsonObject.accumulate("tags", array);
            }

        } catch (JSONException e) {
            // The fields after the one that failed are skipped, and the partial object is still
            // returned and sent.
            AppLog.error(e.getMessage(), e);
        }
        return jsonObject.toString();
    }

    /**
     * A null or unknown id is ignored. If cancel throws, the exception is swallowed and the entry
     * stays in the map.
     */
    public void cancelUploadTask(Integer taskId) {
        if (taskId != null && uploadTasks.get(taskId) != null) {
            try {
                uploadTasks.get(taskId).cancel();
                removeUploadTask(taskId);
            } catch (Exception ignored) { }
        }
    }

    public void cancelAllUploads() {
        try {
            if (uploadTasks != null && uploadTasks.size() != 0) {
                // Iterates over a copy of the keys because removeUploadTask changes the map during
                // the loop, which would otherwise throw ConcurrentModificationException. An
                // exception ends the loop and leaves the remaining tasks in place.
                for (Integer key : new ArrayList<>(uploadTasks.keySet())) {
                    uploadTasks.get(key).cancel();
                    removeUploadTask(key);
                }
            }
        } catch (Exception e) { }
    }

    public void removeUploadTask(Integer taskId) {
        try {
            uploadTasks.remove(taskId);
        } catch (Exception e) { }
    }

    /**
     * Requires a login and a file size other than zero; otherwise it fails synchronously. The
     * upload runs on a new thread and is registered under taskId for cancelUploadTask. The uuid
     * sent as tempId is what cancelUploadRequest later passes to the server.
     */
    public void uploadImage(Activity parentActivity,
                            String filePath,
                            TextView postText,
                            String uuid,
                            ImageView buttonPost,
                            Integer taskId,
                            ResultCallback<String> callback) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(parentActivity);
        if (paramTO == null) {
            if (callback != null) callback.onRequestFailed(new Exception());
            return;
        }

        // A size of zero is rejected before any thread or URL is created.
        double fileSize = FileUtils.getSizeInUnit(filePath, 1);
        if (fileSize == 0) {
            if (callback != null) callback.onRequestFailed(new Exception());
            return;
        }

        String token = paramTO.getToken();
        String email = paramTO.getEmail();

        File file = new File(filePath);
        final String uploadUrl = "http://u.service.example/usermanagerapi/usermanager/community/uploadImage" + "?token=" + token + "&email=" + Uri.encode(email) + "&tempId=" + uuid;

        FileUploadTask<String> task = new FileUploadTask<>(parentActivity, uploadUrl, file,
                callback, fileSize, postText, buttonPost, taskId, 0);

        new Thread(task).start();
        // A task already stored under the same taskId is replaced in the map.
        uploadTasks.put(taskId, task);
    }

    // requires login session
    public void loadVideoInfo(Activity parentActivity,
                              String url,
                              ResultCallback<CommunityVideoJsonTo> callback)
    {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(parentActivity);
        if (paramTO == null) {
            if (callback != null) callback.onRequestFailed(new Exception());
            return;
        }

        String tempURL = "https://www.googleapis.com/youtube/v3/videos" +
                "?part=contentDetails,snippet" +
                "&key=YOUR_YOUTUBE_API_KEY" +
                "&id="+url;

        executeVideoGet(tempURL, parentActivity, callback);
    }

    /**
     * Asks the server to drop the temporary upload with this tempId. Nothing happens and nothing
     * is reported when logged out.
     */
    public void cancelUploadRequest(Context ctx, String tempId) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(ctx);
        if (paramTO != null) {
            final String url = "http://u.service.example/usermanagerapi/usermanager/community/cancelUpload" + "?token=" + paramTO.getToken() + "&email=" + Uri.encode(paramTO.getEmail()) + "&tempId=" + tempId;
            new Thread(new PostRequestTask(this, url)).start();
        }
    }

    /**
     * A post is allowed once 180000 ms, that is three minutes, have passed since the time stored
     * under "spCommunityPostTime". With the last post at t, a call at t+120000 returns false and
     * one at t+180000 returns true; a missing value defaults to 0, which allows posting.
     */
    public boolean canPostNow(Context ctx) {
        Long lastPost = (Long) PrefsStore.get(ctx, "spCommunityPostTime", 0L);
        lastPost = lastPost == null ? 0L : lastPost;
        return System.currentTimeMillis() - lastPost >= 180000;
    }

    /**
     * Runs on the thread that submitRequest starts: it posts the JSON body, parses the reply into
     * a CommunityJsonTO and notifies the callback on that same thread.
     */
    class SubmitTask implements Runnable
    {
        private ResultCallback<CommunityJsonTO> callback;
        private String url, body;

        public SubmitTask(ResultCallback<CommunityJsonTO> callback, String url, String body)
        {
            this.callback = callback;
            this.url = url;
            this.body = body;
        }

        protected String request(String... params)
        {
            return HttpUtil.postJson(url, body);
        }

        protected void onResult(String result) {
            if (callback != null) {
                // A reply that does not parse gives null, which is reported as a failure; with a
                // null callback the reply is dropped.
                CommunityJsonTO communityJsonTO = HttpUtil.parseJson(result, CommunityJsonTO.class);

                if (communityJsonTO != null)
                    callback.notifyData(communityJsonTO);
                else
                    callback.onRequestFailed(new Exception());
            }
        }

        @Override
        public void run()
        {
            String result = request();
            onResult(result);
        }
    }
}
