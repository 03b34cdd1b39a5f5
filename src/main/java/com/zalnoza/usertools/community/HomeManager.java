/*
 * Fetches home-page data with an asynchronous GET through LiteHttpClient and gives the response to
 * a HomeResponseHandler built with this manager and the caller's callback. fetchBigeye supplies
 * one fixed endpoint, while fetchHome accepts any url.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.HomeJsonTO;
import com.zalnoza.util.NetworkUtil;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;

/**
 * 首页（如比目）数据服务管理类
 * 
 * 
 */
public class HomeManager {
	private static HomeManager instance;

	public HomeManager() {
	}

	public static HomeManager getInstance() {
		if (instance == null) {
			instance = new HomeManager();
		}
		return instance;
	}

	/**
	 * 获取比目的网络数据
	 */
	public void fetchBigeye(Context context, ResultCallback<HomeJsonTO> callback) {
		String url = "http://api.service.example/mangaapi/app/home/getBigeyeAnd";
		fetchHome(url, context, callback);
	}

	public void fetchHome(String url, Context context,
			ResultCallback<HomeJsonTO> callback) {
		// Offline, the method returns without calling the callback at all, unlike FollowManager,
		// which reports "0"; a caller waiting for a result gets none.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}

		LiteHttpClient client = LiteHttpClient.getInstance(context);
		HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
		// A new executor and request are made per call, while the client comes from
		// LiteHttpClient.getInstance with this context.
		Request request = new Request(url);
		request.setMethod(HttpMethod.Get);
		asyncExcutor.execute(client, request, new HomeResponseHandler(this, callback));
	}

}
