/*
 * Takes a string result and posts it to FollowResultRunnable on the main looper of the activity's
 * context, so the follow views are updated on the UI thread. A failure posts nothing, and the
 * follow views are left as they are.
 */
package com.zalnoza.module.community.activity;

import android.os.Handler;

import com.zalnoza.usertools.ResultCallback;

class CommunityTextCallback implements ResultCallback {
	final CommunityDetailActivity activity;
	CommunityTextCallback(CommunityDetailActivity ac) {
		this.activity = ac;
	}

	@Override
	public void notifyData(Object data) {
		notifyResult((String) data);

	}

	@Override
	public void onRequestFailed(Exception e) {

	}

	public void notifyResult(String data) {
		Handler handler = new Handler(activity.context.getMainLooper());
		handler.post(new FollowResultRunnable(this, data));
	}
}
