/*
 * Client for the comic and illustration services. Most load and search methods build a GET URL
 * from a base, a page or id, and UTF-8 encoded query values (many carry the signed-in user's email
 * as currentEmail). They then run it on a new thread through WorkFetchTask or StoryFetchTask, so
 * results arrive on that worker thread. The liked-work list and the submitter list go through
 * LiteHttp's async executor instead, and writes are serialized to JSON and posted by RequestTask.
 * Liked works live both in a serialized file and in the static likedWorkIds list; saveWorkFile and
 * clearLikeCache reset the list whenever the file changes.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.FamesApplication;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.HistortyTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.FileHelper;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.SerialFiles;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamesApi {

	private static FamesApi instance;
	
	/**
	 * The single shared instance is created lazily on the first call and returned on every later
	 * call.
	 */
	public static FamesApi getInstance(){
		if(instance==null)
			instance = new FamesApi();
		return instance;
	}

    /**
     * Starts one new thread per request; cb is then called on that worker thread, not on the
     * caller's thread.
     */
    private void fetchWorkAsync(final String url, ResultCallback<FamesWorkJsonTO> cb) {
        new Thread(new WorkFetchTask(this, url, cb)).start();
    }
	
	/**
	 * The page number is appended directly to url, so url must end where the page segment belongs.
	 * Example: url ".../list/", page 2, tag " cat art " and no signed-in user give
	 * ".../list/2?tag=cat+art&currentEmail="; a null tag becomes an empty tag value.
	 */
	public void loadWorksByTag(final Context ctx, final String url, final int page, String tag,  final ResultCallback<FamesWorkJsonTO> cb){

		ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
		String email = "";
		if(paramTO!=null)
			email = paramTO.getEmail();
		
		if(tag!=null)
			tag = tag.trim();
		String url1 = url + page + "?tag=" + encodeParam(tag) + "&currentEmail=" + encodeParam(email);
		
		this.fetchWorkAsync(url1, cb);
		
	}

    public void loadStoriesByAdventure(final Context ctx, final String url, final int page, String currentAdventure, final ResultCallback<FamesStoryJsonTO> cb){

        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        String email = "";
        if(paramTO!=null)
            email = paramTO.getEmail();

        // Unlike the tag in loadWorksByTag, the adventure is not URL-encoded: it is trimmed and
        // its spaces become '+', so " Space Pirates " is sent as "Space+Pirates".
        if(currentAdventure!=null)
            currentAdventure = currentAdventure.trim().replaceAll(" ","+");
        // The comparison runs after trimming and ignores case, so " ALL " also selects an empty
        // value and the request carries just "adventure=".
        if("all".equalsIgnoreCase(currentAdventure))
            currentAdventure = "";
        String url1 = url + page + "?adventure=" + currentAdventure + "&currentEmail=" + encodeParam(email);

        this.fetchStoryAsync(url1, cb);

    }

    public void searchWorksByContent(final Context ctx, final String url, final int page, String content,  final ResultCallback<FamesWorkJsonTO> cb){

        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        String email = "";
        if(paramTO!=null)
            email = paramTO.getEmail();

        if(content!=null)
            content = encodeSearchText(content);
        String url1 = url + page + "?content=" + content + "&currentEmail=" + encodeParam(email);

        this.fetchWorkAsync(url1, cb);

    }

    /**
     * Spaces are turned into '+' and single backslashes are dropped before URL-encoding, and the
     * encoder then escapes that '+' as well. Example: "red cat" followed by a backslash becomes
     * "red+cat" and then "red%2Bcat". If the charset were unsupported, the text would be returned
     * after the replacements only.
     */
    private String encodeSearchText(String content){
        content = content.replaceAll(" ","+").replaceAll("\\\\","");
        try {
            content = URLEncoder.encode(content, "utf-8");
        }catch(UnsupportedEncodingException e){

        }
        return content;

    }

    /**
     * Null becomes the empty string, so a missing email still yields a well-formed "currentEmail="
     * parameter. URLEncoder turns spaces into '+' and characters such as '&' or '@' into %XX
     * escapes. Every Java platform must support UTF-8, so the raw-value fallback is not expected
     * to run.
     */
    private static String encodeParam(String value){
        if(value==null)
            return "";
        try {
            return URLEncoder.encode(value, "utf-8");
        }catch(UnsupportedEncodingException e){
            return value;
        }
    }





    public void searchStoriesByContent(final Context ctx, final String url, final int page, String content,  final ResultCallback<FamesStoryJsonTO> cb){

        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        String email = "";
        if(paramTO!=null)
            email = paramTO.getEmail();

        if(content!=null)
            content = encodeSearchText(content);
        String url1 = url + page + "?content=" + content + "&currentEmail=" + encodeParam(email);

        this.fetchStoryAsync(url1, cb);

    }

    public void loadStoriesByEmail(final Context ctx, final String url, final int page, String email,  final ResultCallback<FamesStoryJsonTO> cb){
        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        String currentEmail = "";
        if(paramTO!=null)
            currentEmail = paramTO.getEmail();
        // A null email falls back to the signed-in user's email, so by default the user's own
        // stories are listed. With neither email available, both parameters are sent empty.
        String url1 = url + page + "?email=" + encodeParam(email==null?currentEmail:email) + "&currentEmail=" + encodeParam(currentEmail);

        this.fetchStoryAsync(url1, cb);

    }

    /**
     * Threading is the same as in fetchWorkAsync, but StoryFetchTask parses the reply as a
     * FamesStoryJsonTO.
     */
    private void fetchStoryAsync(final String url, ResultCallback<FamesStoryJsonTO> cb) {
        new Thread(new StoryFetchTask(this, url, cb)).start();
    }
	
	public void loadBookDetail(final Context ctx, final String bookId, final ResultCallback<FamesStoryJsonTO> cb){
		ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
		String email = "";
		if(paramTO!=null)
			email = paramTO.getEmail();
		// The bookId is placed in the path as given, while only the email query value is encoded.
		String url = "http://api.comics.example/mangaapi/app/manga/getBookDetailNew/" + bookId + "?currentEmail=" + encodeParam(email);
		this.fetchStoryAsync(url, cb);
	}
	
	public void loadBookDetailByName(final Context ctx, final String bookName, final ResultCallback<FamesStoryJsonTO> cb){
		ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
		String email = "";
		if(paramTO!=null)
			email = paramTO.getEmail();
		String url = "http://api.comics.example/mangaapi/app/manga/getBookDetailByBookNameNew" + "?bookName=" + encodeParam(bookName) + "&currentEmail=" + encodeParam(email);
		this.fetchStoryAsync(url, cb);
	}
	
	public void loadChapterImages(final Context ctx, final String chapterId, final ResultCallback<FamesStoryJsonTO> cb){
		ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
		String email = "";
		if(paramTO!=null)
			email = paramTO.getEmail();
		String url = "http://api.comics.example/mangaapi/app/manga/getChapterImages/" + chapterId + "?currentEmail=" + encodeParam(email);
		this.fetchStoryAsync(url, cb);
	}



    public void loadWorkDetail(final Context ctx, final String workId, final ResultCallback<FamesWorkJsonTO> cb){
        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        String email = "";
        if(paramTO!=null)
            email = paramTO.getEmail();
        String url = "http://u.comics.example/usermanagerapi/usermanager/illu/getWorkDetail/" + workId + "?currentEmail=" + encodeParam(email);
        this.fetchWorkAsync(url, cb);
    }

    public void loadReply(final Context ctx, final String workId, final int page, final ResultCallback<FamesWorkJsonTO> cb){
        // Reply pages are requested without a currentEmail, so the result does not depend on who
        // is signed in.
        String url = "http://u.comics.example/usermanagerapi/usermanager/illu/getReply/" + workId + "/" + page;
        this.fetchWorkAsync(url, cb);
    }

    public void loadReplyUp(final Context ctx, final String workId, final int page, final ResultCallback<FamesWorkJsonTO> cb){
        String url = "http://u.comics.example/usermanagerapi/usermanager/illu/getReplyUp/" + workId + "/" + page;
        this.fetchWorkAsync(url, cb);
    }


    /**
     * 获得用户喜爱的图片列表
     */
    public void loadLikedWorks(final Context ctx, final ResultCallback<FamesWorkJsonTO> cb){
        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        // With no signed-in user the method returns without calling cb at all, neither notifyData
        // nor onRequestFailed.
        if(paramTO==null)
            return;

        // 如果本地有缓存数据，那么直接从本地读取，否则从网络获取
        FamesWorkJsonTO localData = readWorkFile(ctx, "fameswork", "famesworkLikeFile");
        if(localData!=null){
            try {
                // From the cache, cb is called synchronously before this method returns; on the
                // network path LikeResponseHandler calls it later.
                if (cb != null)
                    cb.notifyData(localData);
            }catch(Exception e){

            }
        }
        else {
            String url = "http://u.comics.example/usermanagerapi/usermanager/illu/getUserLikes?email=" + encodeParam(paramTO.getEmail());

            LiteHttpClient liteHttpClient = LiteHttpClient.getInstance(ctx);
            HttpAsyncExcutor executor = new HttpAsyncExcutor();
            Request aRequest = new Request(url);
            aRequest.setMethod(HttpMethod.Get);

            // 路径地址，直接在HttpExecutor中异步加载
            executor.execute(liteHttpClient, aRequest, new LikeResponseHandler(this, ctx, cb));
        }
    }

    /**
     * Returns null whenever nobody is signed in, even if a like file is on disk.
     */
    public FamesWorkJsonTO getCachedLikes(final Context ctx){
        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        if(paramTO==null)
            return null;
        return readWorkFile(ctx, "fameswork", "famesworkLikeFile");
    }

    /**
     * Memoized ids of liked works, shared by all callers. Null means not yet built or invalidated;
     * saveWorkFile and clearLikeCache set it back to null.
     */
    public static List<String> likedWorkIds = null;
    public List<String> getLikedWorkIds(final Context ctx){
        List<String> ids;
        // An empty list is treated like null, so for a user with no liked works the file is
        // re-read on every call.
        if(likedWorkIds!=null && likedWorkIds.size()>0) {
            ids = likedWorkIds;
        }else {
            ids = new ArrayList<String>();
            FamesWorkJsonTO localData = getCachedLikes(ctx);
            if (localData != null && localData.getChild() != null && localData.getChild().size() > 0) {
                for (FamesWorkJsonTO child : localData.getChild()) {
                    String workId = child.getWorkId();
                    if (workId != null)
                        ids.add(workId);
                }
            }
            // Only a non-empty result is memoized, as a separate copy. The first caller gets the
            // local list, while later callers get the shared static list itself, so changes one
            // caller makes are seen by the others until it is reset.
            if (ids.size() > 0) {
                likedWorkIds = new ArrayList<String>();
                likedWorkIds.addAll(ids);
            }
        }
        return ids;
    }

    /**
     * Resolves the file under FamesApplication's files directory and returns null when
     * SerialFiles.loadObject yields null. The cast requires the stored object to be a
     * FamesWorkJsonTO.
     */
    private FamesWorkJsonTO readWorkFile(Context ctx, String cacheDirName, String cacheFileName) {
        File cacheDir = new File(FamesApplication.getInstance().getFilesDir(), cacheDirName);
        File theFile = new File(cacheDir, cacheFileName);
        Object obj = SerialFiles.loadObject(theFile);
        FamesWorkJsonTO data = null;
        if(obj!=null)
            data = ((FamesWorkJsonTO) obj);
        return data;
    }

    public void refreshLikes( final Context ctx ){
        // With a null callback this reaches the server only when no like file exists, and the
        // fetched list is then saved. Otherwise it just reads the cache and returns.
        loadLikedWorks(ctx, null);
    }

    /**
     * 先清除喜爱缓存，再将图片数据保存到本地文件
     */
    synchronized void saveWorkFile(Context ctx, String cacheDirName, String cacheFileName, FamesWorkJsonTO data){

        // Clearing must come before the write: clearLikeCache targets the whole fameswork
        // directory, so clearing afterwards would remove the file just saved. It also resets
        // likedWorkIds so the id list is rebuilt from the new file. The synchronized modifier
        // keeps two saves' delete-then-write steps from interleaving.
        this.clearLikeCache();
        // 获取缓存文件的文件夹
        File cacheDir = new File( FamesApplication.getInstance().getFilesDir(), cacheDirName);

        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            // Needed because, when cacheDirName is "fameswork", the clear step may just have
            // removed this directory.
            cacheDir.mkdirs();
        }

        // 获取缓存文件
        File theFile = new File(cacheDir, cacheFileName);
        SerialFiles.saveObject(data, theFile);
    }


    public void clearLikeCache(){
        try{
            // Passes the whole fameswork directory path to FileHelper.deletePath, not just the
            // like file. If it throws, the exception is ignored and likedWorkIds keeps its value,
            // because the reset comes after the delete.
            FileHelper.deletePath( new File(FamesApplication.getInstance().getFilesDir(), "fameswork").getPath());
            likedWorkIds = null;
        }
        catch(Exception e){

        }
    }

    /**
     * 喜爱某一个图片
     */
    public void likeWork(final Context ctx, final String workId, final ResultCallback<FamesWorkJsonTO> cb){
        FamesWorkJsonTO data = new FamesWorkJsonTO();
        data.setWorkId(workId);

        // The server request runs on its own thread, and the local cache below is updated right
        // away without waiting for the server's answer.
        postRequest(ctx,data, cb, "https://u.comics.example/usermanagerapi/usermanager/illu/addLike");

        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        // The local list is extended only when a like file already exists. Without one, nothing is
        // cached here and the next loadLikedWorks fetches the full list from the server.
        if(paramTO!=null && getCachedLikes(ctx)!=null){
            FamesWorkJsonTO fmsWork = getCachedLikes(ctx);
            if(fmsWork==null)
                fmsWork = new FamesWorkJsonTO();
            List<FamesWorkJsonTO> children = fmsWork.getChild();
            if(children==null)
                children = new ArrayList<FamesWorkJsonTO>();

            FamesWorkJsonTO newChild = new FamesWorkJsonTO();
            newChild.setWorkId(workId);
            // Nothing checks for an existing entry, so liking the same work twice appends two
            // children with that id.
            children.add(newChild);

            fmsWork.setChild(children);
            // saveWorkFile resets likedWorkIds to null, so the next getLikedWorkIds rebuilds the
            // ids from this file, which now includes workId.
            saveWorkFile(ctx, "fameswork", "famesworkLikeFile", fmsWork);
            if(likedWorkIds!=null)
                likedWorkIds.add(workId);
        }
    }

    /**
     * 评论某一个图片
     * @param content 评论内容
     * @param aitUser 被回复人
     * @param aitReplyId 被回复评论的编号
     */
    public void addReply(final Context ctx, final String workId, final String content,
                         final String aitUser, final String aitReplyId,
                         final ResultCallback<FamesWorkJsonTO> cb){
        FamesWorkJsonTO data = new FamesWorkJsonTO();
        data.setWorkId(workId);
        data.setAitUser(aitUser);
        data.setContent(content);
        data.setAitReplyId(aitReplyId);
        // postRequest adds the user's email and token before serializing, so the posted JSON
        // carries these four fields plus the credentials.
        postRequest(ctx,data, cb, "https://u.comics.example/usermanagerapi/usermanager/illu/addReply");
    }


    // 行为相关 API
    public void increaseView(String bookId){
        // The view counter is posted as {"bookId": ...} with no email or token attached. With a
        // null callback, RequestTask sends the POST but does not parse the reply.
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("bookId", bookId);
        } catch (JSONException e) {
            AppLog.error(e.getMessage(), e);
        }

        String content = obj.toString();
        new Thread(new RequestTask(null, "http://api.comics.example/mangaapi/app/manga/increaseView", content)).start();
    }

    /**
     * Runs through LiteHttp's async executor rather than a raw thread; HistoryResponseHandler
     * turns the reply into a HistortyTO and forwards it to cb.
     */
    public void loadSubmitters(final Context ctx, final String bookId, final String chapterId, final ResultCallback<HistortyTO> cb){
        String url = "http://api.comics.example/mangaapi/app/manga/getSubmitterList/"+bookId+"/"+chapterId;

        LiteHttpClient liteHttpClient = LiteHttpClient.getInstance(ctx);
        HttpAsyncExcutor executor = new HttpAsyncExcutor();
        Request aRequest = new Request(url);
        aRequest.setMethod(HttpMethod.Get);

        // 路径地址，直接在HttpExecutor中异步加载
        executor.execute(liteHttpClient, aRequest, new HistoryResponseHandler(this, cb));
    }

    private void postRequest(final Context ctx, final FamesWorkJsonTO data, final ResultCallback<FamesWorkJsonTO> cb, final String url){
        // Both early exits report a plain Exception with no message, synchronously on the caller's
        // thread, before any thread is started.
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            if (cb != null)
                cb.onRequestFailed(new Exception());
            return;
        }

        ParamTO paramTO =  UserAccountService.getInstance().getCurrentParams(ctx);
        if(paramTO==null){
            if(cb!=null)
                cb.onRequestFailed(new Exception());
            return;
        }
        // The credentials are written into data itself before serialization.
        data.setEmail(paramTO.getEmail());
        data.setToken(paramTO.getToken());

        String content = toJson(data);
        new Thread(new RequestTask(cb, url, content)).start();
    }

    private static String toJson(FamesWorkJsonTO common) {
        // Builds a flat object with six keys. On a JSONException it logs the error and returns
        // whatever was added before the failure.
        JSONObject obj = new JSONObject();

        try {
            obj.accumulate("token", common.getToken());
            obj.accumulate("email", common.getEmail());
            obj.accumulate("content", common.getContent());
            obj.accumulate("workId", common.getWorkId());
            obj.accumulate("aitUser", common.getAitUser());
            obj.accumulate("aitReplyId", common.getAitReplyId());
        } catch (JSONException e) {
            AppLog.error(e.getMessage(), e);
        }

        return obj.toString();
    }

    // 将 JSON 内容提交到指定地址，并把返回结果回调给 cb
    class RequestTask implements Runnable {
        /**
         * Null for posts whose reply is not needed, such as increaseView; the reply is then not
         * parsed.
         */
        private ResultCallback<FamesWorkJsonTO> cb;
        private String url;
        private String content;

        public RequestTask(ResultCallback<FamesWorkJsonTO> cb, String url, String content) {
            this.cb = cb;
            this.url = url;
            this.content = content;
        }

        /**
         * Sends the POST of content to url through HttpUtil, on whichever thread executes run.
         */
        protected String doInBackground(String... params) {
            return HttpUtil.httpPost(url, content);
        }

        /**
         * Runs on that same worker thread. A reply that parseJson turns into null is reported to
         * cb as a plain Exception.
         */
        protected void onPostExecute(String result) {
            if (cb != null) {
                FamesWorkJsonTO data = HttpUtil.parseJson(result, FamesWorkJsonTO.class);
                if (data != null) {
                    cb.notifyData(data);
                } else {
                    cb.onRequestFailed(new Exception());
                }
            }
        }

        @Override
        public void run() {
            // Chains the two steps on one thread, in the shape of an AsyncTask's background and
            // post-execute phases but without switching threads.
            onPostExecute(doInBackground());
        }
    }
	
}
