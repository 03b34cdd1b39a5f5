/*
 * Requests paged lists from the user service. Two lists are keyed by a given email, one by a work
 * id and three by page alone. Each method reads the signed-in user's email, builds a GET URL with
 * the page in the path and the query values passed through Uri.encode, and hands it to fetch.
 * fetch runs the request asynchronously and lets UserListHandler deliver the FamesWorkJsonTO to
 * the callback.
 */
package com.zalnoza.usertools.community;

import android.content.Context;
import android.net.Uri;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.NetworkUtil;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

public class UserListApi {
	private static UserListApi instance;
	
	public static UserListApi getInstance() {
		if (instance == null)
			instance = new UserListApi();
		
		return instance;
	}
	
	public void getFollowing(Context context, String email, int page, ResultCallback<FamesWorkJsonTO> resultCallback) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		
		String currentEmail = "";
		// Signed out, currentEmail stays empty, so the query ends in currentEmail= with no value
		// and the request is still sent.
		if (paramTO != null) 
			currentEmail = paramTO.getEmail();
		
		String url = "http://u.service.example/usermanagerapi/usermanager/follow/getFollowingList/" + page + "?email=" + Uri.encode(email) + "&currentEmail=" + Uri.encode(currentEmail);
		
		fetch(url, context, resultCallback);
	}
	
	public void getFollowers(Context context, String email, int page, ResultCallback<FamesWorkJsonTO> resultCallback) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		
		String currentEmail = "";
		if (paramTO != null) 
			currentEmail = paramTO.getEmail();
		
		String url = "http://u.service.example/usermanagerapi/usermanager/follow/getFollowerList/" + page + "?email=" + Uri.encode(email) + "&currentEmail=" + Uri.encode(currentEmail);
		
		fetch(url, context, resultCallback);
	}
	
	public void getLikes(Context context, String workId, int page, ResultCallback<FamesWorkJsonTO> resultCallback) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		
		String currentEmail = "";
		if (paramTO != null) 
			currentEmail = paramTO.getEmail();
		
		// workId is inserted into the path unencoded; a / or ? in it would change the path or
		// start the query.
		String url = "http://u.service.example/usermanagerapi/usermanager/community/getLikes/" + workId + "/" + page + "?currentEmail=" + Uri.encode(currentEmail);
		
		fetch(url, context, resultCallback);
	}	
	
	
	public void getRecommendations(Context context, int page, ResultCallback<FamesWorkJsonTO> resultCallback) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		
		String currentEmail = "";
		if (paramTO != null) 
			currentEmail = paramTO.getEmail();
		
		String url = "http://u.service.example/usermanagerapi/usermanager/user/getRecommendList/" + page + "?currentEmail=" + Uri.encode(currentEmail);
		
		fetch(url, context, resultCallback);
	}
	
	public void getUserFollowing(Context context, int page, ResultCallback<FamesWorkJsonTO> resultCallback) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		
		String currentEmail = "";
		if (paramTO != null) 
			currentEmail = paramTO.getEmail();
		
		String url = "http://u.service.example/usermanagerapi/usermanager/user/getFollowingList/" + page + "?currentEmail=" + Uri.encode(currentEmail);
		
		fetch(url, context, resultCallback);
	}
	
	public void getNewUsers(Context context, int page, ResultCallback<FamesWorkJsonTO> resultCallback) {
		ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(context);
		
		String currentEmail = "";
		if (paramTO != null) 
			currentEmail = paramTO.getEmail();
		
		String url = "http://u.service.example/usermanagerapi/usermanager/user/getNewList/" + page + "?currentEmail=" + Uri.encode(currentEmail);
		
		fetch(url, context, resultCallback);
	}
	
	/**
	 * Shared by all six list methods.
	 */
	private void fetch(String url, Context context, ResultCallback<FamesWorkJsonTO> resultCallback) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			
			if (resultCallback != null) {
				try {
					// Offline, no request is sent and the failure is reported at once on the
					// caller's thread as an HttpNetException wrapping a bare Exception; anything
					// the callback throws is swallowed.
					resultCallback.onRequestFailed(new HttpNetException(new Exception()));
				} catch(Exception e) {
					
				}
			}
			
			return;
		}
		
		LiteHttpClient httpClient = LiteHttpClient.getInstance(context);
		HttpAsyncExcutor httpAsync = new HttpAsyncExcutor();
		Request request = new Request(url);
		request.setMethod(HttpMethod.Get);
		
		// The GET runs asynchronously; UserListHandler receives this instance and the callback.
		httpAsync.execute(httpClient, request,  new UserListHandler(this, resultCallback));
	}
}
