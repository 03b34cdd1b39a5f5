/*
 * Entry point for follow, unfollow and block actions against the user service. Each action checks
 * connectivity and the current login parameters, builds a JSON body holding the caller's email and
 * token plus one target field, and starts a new thread running a task that posts it, so results
 * reach the callback from that background thread. When offline or not logged in, the callback gets
 * "0" synchronously and no request is made. getInstance lazily creates one shared instance.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注管理类
 * 
 * 
 */
public class FollowManager {
	private static FollowManager instance;

	public FollowManager() {

	}

	public static FollowManager getInstance() {
		if (instance == null) {
			instance = new FollowManager();
		}
		return instance;
	}

	/**
	 * 关注用户
	 * 
	 * @param email
	 *            要关注的用户Email
	 */
	public void follow(Context context, String email,
			ResultCallback<String> callback) {
		String path = "http://u.service.example/usermanagerapi/usermanager/follow/addFollowing";
		// The final flag tells the task whether a successful reply adds or removes this email in
		// FollowHelper.
		sendFollowRequest(context, path, email, callback, true);
	}

	/**
	 * 取消关注
	 * 
	 * @param email
	 *            被取消关注的用户的Email
	 */
	public void unfollow(Context context, String email,
			ResultCallback<String> callback) {
		String path = "http://u.service.example/usermanagerapi/usermanager/follow/removeFollowing";
		sendFollowRequest(context, path, email, callback, false);
	}

	private void sendFollowRequest(Context context, String uri, String email,
			ResultCallback<String> callback, boolean add) {
		// Reports "0", which differs from the "1" FollowRequestTask treats as success, so callers
		// can handle offline the same way as a rejected request.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.notifyData("0");
			}
			return;
		}
		ParamTO param = UserAccountService.getInstance().getCurrentParams(
				context);

		if (param == null) {
			if (callback != null) {
				callback.notifyData("0");
			}
			return;
		}

		String emailFan = param.getEmail();
		String token = param.getToken();

		JSONObject json = new JSONObject();
		// The keys email, token and followingEmail make up the body the endpoint receives; the
		// empty catch leaves json with whatever was added before an error.
		try {
			json.accumulate("email", emailFan);
			json.accumulate("token", token);
			json.accumulate("followingEmail", email);
		} catch (JSONException e) {
		}
		String jsonString = json.toString();

		// The thread is started and not kept, so the request cannot be cancelled from here and the
		// callback runs on that thread.
		new Thread(new FollowRequestTask(this, uri, jsonString, add, email, callback)).start();

	}

	/**
	 * Same checks and "0" reply as sendFollowRequest, but the body carries blockEmail and
	 * BlockUserTask does no local follow bookkeeping.
	 */
	public void blockUser(Context context, final String email,
			final ResultCallback<String> callback) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.notifyData("0");
			}
			return;
		}
		ParamTO param = UserAccountService.getInstance().getCurrentParams(
				context);

		if (param == null) {
			if (callback != null) {
				callback.notifyData("0");
			}
			return;
		}

		String emailFan = param.getEmail();
		String token = param.getToken();

		JSONObject json = new JSONObject();
		try {
			json.accumulate("email", emailFan);
			json.accumulate("token", token);
			json.accumulate("blockEmail", email);
		} catch (JSONException e) {
		}
		final String jsonString = json.toString();
		new Thread(new BlockUserTask(this, jsonString, callback)).start();
	}

	/**
	 * Like blockUser, with topicId as the target field and BlockTopicTask as the worker.
	 */
	public void blockTopic(Context context, final String topicId,
			final ResultCallback<String> callback) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.notifyData("0");
			}
			return;
		}
		ParamTO param = UserAccountService.getInstance().getCurrentParams(
				context);

		if (param == null) {
			if (callback != null) {
				callback.notifyData("0");
			}
			return;
		}

		String emailFan = param.getEmail();
		String token = param.getToken();

		JSONObject json = new JSONObject();
		try {
			json.accumulate("email", emailFan);
			json.accumulate("token", token);
			json.accumulate("topicId", topicId);
		} catch (JSONException e) {
		}
		final String jsonString = json.toString();
		new Thread(new BlockTopicTask(this, jsonString, callback)).start();
	}

}
