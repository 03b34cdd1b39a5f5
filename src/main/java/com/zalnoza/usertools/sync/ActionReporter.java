/*
 * Reports one user action on a resource to the data-collection endpoint and runs on the
 * DataCollector handler thread. It stops when offline or when no device id is available. Otherwise
 * it waits a second, sends the request and retries on failure, swallowing all errors.
 */
package com.zalnoza.usertools.sync;

import android.content.Context;

import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.StringUtil;

import java.net.URLEncoder;

final class ActionReporter implements Runnable {
	final Context context;
	final String resourceType;
	final String resourceName;
	final String action;
	
	ActionReporter(Context context, final String resourceType, final String resourceName,  final String action) {
		this.context = context;
		this.resourceType = resourceType;
		this.resourceName = resourceName;
		this.action = action;
	}
	
	public void run() {
		try {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return ;
			}
			
			try {
				Thread.sleep(1000); 
			} catch (Exception e) {
				
			}
			
			String deviceId = StringUtil.getDeviceId(context);
			if (deviceId != null) {
				// The name is a title ("Quiet Harbour"), so it is encoded to make a valid request line.
				String sfx = "?deviceId=" + deviceId + "&resourceType=" + resourceType + "&resourceName=" + URLEncoder.encode(resourceName, "UTF-8")
						+ "&action=" + action;
				String url = "http://col.service.example/AppDataCollection/data/collection/asynaction"
						+ sfx;

				// One attempt plus at most two retries 30 seconds apart: cnt goes 0, 1, 2, so at
				// worst three requests over about 61 seconds including the first sleep.
				boolean success = DataCollector.sendRequest(context, url);
				int cnt = 0;
				while (!success && (cnt < 2)) {
					try {
						Thread.sleep(1000 * 30);
					} catch (Exception e1) {
					}
					success = DataCollector.sendRequest(context, url);
					cnt++;
				}
			}
		} catch (Exception e) {
		}
	}
}
