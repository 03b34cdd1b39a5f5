/*
 * Sends collection requests and runs the action and install reporters one after another on a
 * single background thread.
 */
package com.zalnoza.usertools.sync;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;

import java.util.Locale;

public class DataCollector {

	private static Handler handler;
	
	/**
	 * Blocks the calling thread for the GET; returns true only for a successful response and false
	 * on any exception.
	 */
	public static boolean sendRequest(Context context, String url){
		boolean result = false;
		try {
			LiteHttpClient httpClient = LiteHttpClient.getInstance(context);
			// Country code of the default locale, such as US, sent as a header; it can be empty.
			String country = Locale.getDefault().getCountry();
			com.litesuits.http.response.Response response = httpClient.execute(new Request(url)
			.addHeader("Referer_Token", "emluZ2JveCBpcyB0aGUgYmVzdCBtYW5nYSByZWFkZXIgb2YgdGhlIHdvcmxk")
			.addHeader("Accept-Language-country", country));
			result = response.isSuccess();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public static Handler getHandler(){
		// The MessageAgent thread is created on first use and kept, so a reporter waiting through
		// retries delays those queued after it.
		if (handler == null) {
			HandlerThread agentThread = new HandlerThread("MessageAgent");
			agentThread.start();
			handler = new Handler(agentThread.getLooper());
		}
		
		return handler;
	}
	
	public static void postAction(final Context context, final String resourceType, final String resourceName,  final String action) {
		ActionReporter reporter = new ActionReporter(context, resourceType, resourceName, action);
		getHandler().post(reporter);
	}
	
	public synchronized static void postInstall(final Context context) {
		InstallReporter reporter = new InstallReporter(context);
		getHandler().post(reporter);
	}
}
