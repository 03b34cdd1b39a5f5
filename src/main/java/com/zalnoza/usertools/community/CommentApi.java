/*
 * Talks to the book comment service. The read methods build a GET URL and pass it to fetchUrl,
 * which runs it asynchronously and lets CommentResponseHandler answer the callback. addComment,
 * addReply and addLike fill a CommentJsonTO and pass it to postJson, which adds the signed-in
 * user's email and token and posts it as JSON on a new thread through CommentTask. The user's
 * liked comments are kept as a serialized CommentJsonTO in comments/commentLikeFile under the
 * files directory. loadUserLikes reads that file or, when it is absent, requests the likes from
 * the server; addLike appends to it; getLikedCommentIds reads it.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.FamesApplication;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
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

public class CommentApi {
	private static CommentApi instance;
	
	public static CommentApi getInstance() {
		if (instance == null)
			instance = new CommentApi();
		
		return instance;
	}
	
	public void getCommentsByBook(Context context, String bookName, String bookNameCN, ResultCallback<CommentJsonTO> resultCallback) {
		// The book name is form-encoded by encodeUrl, so Night Tide is sent as Night+Tide; no page
		// parameter is sent, unlike getCommentsByBookPage, which appends &page=N.
		String url = "http://u.service.example/usermanagerapi/usermanager/comment/getComment?bookName=" + encodeUrl(bookName) + "&language=original";
		
		fetchUrl(url, context, resultCallback);
	}
	
	public void getCommentReplies(Context context, long commentId, int page, ResultCallback<CommentJsonTO> resultCallback) {
		// Comment id and page go into the path as plain numbers, so id 42 and page 3 request
		// .../getCommentReply/42/3.
		String url = "http://u.service.example/usermanagerapi/usermanager/comment/getCommentReply/" + commentId + "/" + page;
		
		fetchUrl(url, context, resultCallback);
	}
	
	public void getCommentLikes(Context context, long commentId, ResultCallback<CommentJsonTO> resultCallback) {
		// Likes and details are read from the ucdn host, while the other reads use the u host.
		String url = "http://ucdn.service.example/usermanagerapi/usermanager/comment/getCommentLike/" + commentId;
		
		fetchUrl(url, context, resultCallback);
	}

	public void getCommentsByBookPage(Context context, String bookName, String bookNameCN, int page, ResultCallback<CommentJsonTO> resultCallback) {
		String url = "http://u.service.example/usermanagerapi/usermanager/comment/getComment?bookName=" + encodeUrl(bookName) + "&language=original&page=" + page;
		
		fetchUrl(url, context, resultCallback);
	}

	public void getCommentDetail(Context context, long commentId, ResultCallback<CommentJsonTO> resultCallback) {
		String url = "http://ucdn.service.example/usermanagerapi/usermanager/comment/getCommentDetail/" + commentId;
		
		fetchUrl(url, context, resultCallback);
	}
	
	/**
	 * Runs the GET for every read method; the outcome reaches resultCallback through
	 * CommentResponseHandler, or directly below when offline.
	 */
	public void fetchUrl(String url, Context context, ResultCallback<CommentJsonTO> resultCallback) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (resultCallback != null) {
				try {
					// Offline, no request is made and the failure is reported synchronously on the
					// caller's thread with a bare Exception; anything the callback throws is
					// swallowed, and a null callback means nothing is reported.
					resultCallback.onRequestFailed(new Exception());
				} catch(Exception e) {
					
				}
			}
			return;
		}
		
		LiteHttpClient httpClient = LiteHttpClient.getInstance(context);
		HttpAsyncExcutor httpAsync = new HttpAsyncExcutor();
		Request request = new Request(url);
		request.setMethod(HttpMethod.Get);
		
		// The request runs asynchronously; CommentResponseHandler receives this instance and the
		// callback.
		httpAsync.execute(httpClient, request,  new CommentResponseHandler(this, resultCallback));
	}
	
	public void clearCache() {
		try {
			// Deletes the whole comments directory under the application's files directory, cached
			// like file included; any error is ignored.
			FileHelper.deletePath(new File(FamesApplication.getInstance().getFilesDir(), "comments").getPath());
		} catch(Exception e) {
			
		}
	}
	
	public void loadUserLikes(Context context, String bookName) {
		loadUserLikes(context, bookName, null);
	}
	
	public void loadUserLikes(Context context, String bookName, ResultCallback<CommentJsonTO> resultCallback) {
		
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		// Signed out, this returns without a request and without calling the callback.
		if (paramTO == null)
			return;
		
		// A cached like file is returned as is with no request, so a new request happens only
		// after the file has been removed, for example by clearCache.
		CommentJsonTO commentLike = readCache(context, "comments", "commentLikeFile");
		if (commentLike != null) {
			if (resultCallback != null) {
				try {
					resultCallback.notifyData(commentLike);
				} catch (Exception e) {}
			}
			
			return;
		}
		
		String url = "http://ucdn.service.example/usermanagerapi/usermanager/comment/getUserAllCommentLike?email=" + encodeUrl(paramTO.getEmail());
		
		LiteHttpClient likeHttpClient = LiteHttpClient.getInstance(context);
		HttpAsyncExcutor likeHttpAsync = new HttpAsyncExcutor();
		Request likeRequest = new Request(url);
		likeRequest.setMethod(HttpMethod.Get);
		
		// The response goes to CommentLikeResponseHandler together with this instance, the context
		// and the callback, which may be null.
		likeHttpAsync.execute(likeHttpClient, likeRequest,  new CommentLikeResponseHandler(this, context, resultCallback));
	}
	
	/**
	 * Returns the ids of the cached liked comments; the list is empty, never null, when signed
	 * out, when there is no cache or when the cache has no children.
	 */
	public List<Long> getLikedCommentIds(Context context) {
		List<Long> ids = new ArrayList<Long>();
		
		CommentJsonTO commentLikeTO = loadLikeCache(context);
		
		if (commentLikeTO != null && commentLikeTO.getChild() != null && commentLikeTO.getChild().size() > 0) {
			for (CommentJsonTO commentJsonTO : commentLikeTO.getChild()) {
				Long commentId = commentJsonTO.getCommentDetailId();
				// Children whose commentDetailId is null are skipped rather than added as null.
				if (commentId != null) {
					ids.add(commentId);
				}
			}
		}
		
		return ids;
	}

	/**
	 * Unlike readCache alone, this returns null when no user is signed in, even if a like file is
	 * still on disk.
	 */
	public CommentJsonTO loadLikeCache(Context context) {
		
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		if (paramTO == null) 
			return null;
		
		return readCache(context, "comments", "commentLikeFile");
	}
	
	/**
	 * Synchronized on the shared instance, so two saves do not interleave their delete and write.
	 */
	synchronized void saveCache(Context context, String dir, String fileName, CommentJsonTO commentJsonTO) {
		// clearCache runs first and deletes the comments directory under the application's files
		// directory; the mkdirs below recreates the directory under context.getFilesDir() when it
		// does not exist.
		clearCache();
		
		File dirFile = new File(context.getFilesDir(), dir);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		
		SerialFiles.saveObject(commentJsonTO, new File(dirFile, fileName));
	}
	
	/**
	 * Returns what SerialFiles.loadObject finds in dir/fileName cast to CommentJsonTO, or null
	 * when it yields null; the file must hold a CommentJsonTO or the cast throws.
	 */
	private CommentJsonTO readCache(Context context,  String dir, String fileName) {
		File dirFile = new File(context.getFilesDir(), dir);
		Object commentJsonTO = SerialFiles.loadObject(new File(dirFile, fileName));
		if (commentJsonTO != null)
			return (CommentJsonTO)commentJsonTO;
		
		return null;
	}
	
	/**
	 * Builds a new top-level comment in the original language; postJson adds the user's
	 * credentials and sends it.
	 */
	public void addComment(Context context, String content, String bookName, String bookNameCN, String userName, ResultCallback<CommentJsonTO> resultCallback) {
		CommentJsonTO commentTO = new CommentJsonTO();
		commentTO.setBookName(bookName);
		commentTO.setLanguage("original");
		commentTO.setCommentDetail(content);
		commentTO.setUserName(userName);
		
		postJson(context, commentTO, resultCallback, "https://u.service.example/usermanagerapi/usermanager/comment/addComment");
	}

	
	/**
	 * commentId is the comment being replied to, and ait is sent as replyAit alongside the reply
	 * text.
	 */
	public void addReply(Context context, String bookName, String bookNameCN, String content, Long commentId, String ait, ResultCallback<CommentJsonTO> resultCallback) {
		
		CommentJsonTO replyTO = new CommentJsonTO();
		replyTO.setCommentDetailId(commentId);
		replyTO.setBookName(bookName);
		replyTO.setLanguage("original");
		replyTO.setReplyDetail(content);
		replyTO.setReplyAit(ait);
		
		postJson(context, replyTO, resultCallback, "https://u.service.example/usermanagerapi/usermanager/comment/addReply");
	}

	public void addLike(Context context, String bookName, String bookNameCN, Long commentDetailId, ResultCallback<CommentJsonTO> resultCallback) {
		CommentJsonTO commentTO = new CommentJsonTO();
		commentTO.setBookName(bookName);
		commentTO.setLanguage("original");
		commentTO.setCommentDetailId(commentDetailId);
		
		postJson(context, commentTO, resultCallback, "https://u.service.example/usermanagerapi/usermanager/comment/addLike");

		// The like is posted on a background thread, and the cache below is updated right away
		// without waiting for that answer; it is updated only when a like cache exists and the
		// network is available.
		CommentJsonTO likeCache = loadLikeCache(context);
		if (likeCache == null || !NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		
		List<CommentJsonTO> commentList = likeCache.getChild();
		
		if (commentList == null) {
			commentList = new ArrayList<CommentJsonTO>();
		}
		
		// The cached entry carries only the comment id, which is all getLikedCommentIds reads;
		// liking comment 7 makes 7 appear in its result at once.
		CommentJsonTO addLike = new CommentJsonTO();
		addLike.setCommentDetailId(commentDetailId);
		commentList.add(addLike);
		likeCache.setChild(commentList);
		
		saveCache(context, "comments", "commentLikeFile", likeCache);
	}
	
	
	/**
	 * Both checks below report failure synchronously on the caller's thread with a bare Exception;
	 * unlike fetchUrl, an exception thrown by the callback here reaches the caller.
	 */
	private void postJson(Context context, CommentJsonTO commentJsonTO, ResultCallback<CommentJsonTO> resultCallback, String url) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (resultCallback != null) {
				resultCallback.onRequestFailed(new Exception());
			}
			return;
		}
		
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		if (paramTO == null) {
			if (resultCallback != null) {
				resultCallback.onRequestFailed(new Exception());
			}
			return;
		}
		
		// The signed-in user's email and token are written into the caller's object before
		// serializing, replacing any values it held.
		commentJsonTO.setEmail(paramTO.getEmail());
		commentJsonTO.setToken(paramTO.getToken());
		
		String json = toJson(commentJsonTO);
		
		CommentTask task = new CommentTask(resultCallback, url, json);
		// Each post gets its own thread, so notifyData and onRequestFailed from CommentTask run on
		// that background thread, not on the caller's.
		new Thread(task).start();
	}
	
	/**
	 * Writes the nine fields under their JSON names; a JSONException is only logged, and whatever
	 * was added before it is still returned.
	 */
	private static String toJson(CommentJsonTO commentJsonTO){
        JSONObject object = new JSONObject();
        try {
        	object.accumulate("token", commentJsonTO.getToken());
            object.accumulate("email", commentJsonTO.getEmail());
            object.accumulate("bookName", commentJsonTO.getBookName());
            object.accumulate("language", commentJsonTO.getLanguage());
            object.accumulate("commentDetail", commentJsonTO.getCommentDetail());
            object.accumulate("replyDetail", commentJsonTO.getReplyDetail());
            object.accumulate("commentDetailId", commentJsonTO.getCommentDetailId());
            object.accumulate("replyAit", commentJsonTO.getReplyAit());
            object.accumulate("userName", commentJsonTO.getUserName());
        } catch (JSONException e) {
        	AppLog.error(e.getMessage(), e);
        }
        
        return object.toString();
	}
	
	/**
	 * Form-encodes a query value as UTF-8, turning spaces into plus signs; if the encoding is
	 * unsupported, the value is returned unchanged.
	 */
	private String encodeUrl(String url) {
		String encodedValue = url;
		try {
			encodedValue = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		return encodedValue;
	}
	
	/**
	 * Posts one prepared JSON body to one URL and turns the response into a callback, all on the
	 * thread that runs it.
	 */
	class CommentTask implements Runnable {
		
		private ResultCallback<CommentJsonTO> callback;
		private String json;
		private String url;
		
		public CommentTask(ResultCallback<CommentJsonTO> callback, String url, String json) {
			this.callback = callback;
			this.url = url;
			this.json = json;
		}
		
		protected String request(String... params) {
			return HttpUtil.postJson(url, json);
		}
		
		protected void deliver(String response) {
			if (callback != null) {
				// A response that HttpUtil.parseJson cannot turn into a CommentJsonTO is reported
				// as a failure; with a null callback the response is dropped.
				CommentJsonTO parsed = HttpUtil.parseJson(response, CommentJsonTO.class);
				if (parsed != null) {
					callback.notifyData(parsed);
				}
				else {
					callback.onRequestFailed(new Exception());
				}
			}
		}

		@Override
		public void run() {
			deliver(request());
		}
	}
}
