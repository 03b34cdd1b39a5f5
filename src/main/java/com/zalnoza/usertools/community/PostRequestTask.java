/*
 * Sends one POST with no body to the given URL on the thread that runs it, ignores the response
 * and shuts the client's connection manager down in finally. Exceptions are swallowed, so the
 * owner learns nothing about the outcome.
 */
package com.zalnoza.usertools.community;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class PostRequestTask implements Runnable {
	final CommunityManager owner;
	final String url;

	PostRequestTask(CommunityManager owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			BasicHttpParams params = new BasicHttpParams();
			// Bounds only the connect phase, at 30000 ms.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpClient client = new DefaultHttpClient(params);
			try {
				client.execute(new HttpPost(url));
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
		}
	}
}
