/*
 * Shows a terms page in a web view, chosen by the title extra that also becomes the action-bar
 * title.
 */
package com.zalnoza.module.post.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;

public class TermActivity extends TitleBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBarRightIcon(false, false);
		String title = getIntent().getExtras().getString("title");
		setActionTitle(title);
		WebView webview_content = (WebView) findViewById(R.id.webview_content);
		webview_content.getSettings().setDefaultTextEncodingName("utf-8");
		// Colour 0 makes the web view's background transparent.
		webview_content.setBackgroundColor(0);
		// Only an exact match with the terms-of-service or privacy-policy string loads a page; any
		// other title leaves the web view empty.
		if (title.equals(getString(R.string.terms_of_service))) {
			webview_content.loadUrl("http://term.publisher.example/terms_of_use.html");
		} else if (title.equals(getString(R.string.submission_privacy_policy))) {
			webview_content.loadUrl("http://term.publisher.example/privacy_policy.html");
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.webview;
	}

}
