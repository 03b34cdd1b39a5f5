/*
 * Plays a video page inside a WebView loaded from the "url" extra, with JavaScript and DOM storage
 * turned on. When the page asks for fullscreen, CustomChromeClient hides the WebView, moves the
 * page's video view into videoContainer and forces landscape; hiding it reverses these steps and
 * forces portrait. customView and customViewCallback hold that shared state, and a non-null
 * customView means fullscreen is showing. Back first leaves fullscreen; otherwise it finishes with
 * result code 1002 so that YoutubeVideoActivity closes as well.
 */
package com.zalnoza.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnoza.R;

public class YoutubeWebViewActivity extends Activity {

	/**
	 * The same client is kept so that hideCustomView can call its onHideCustomView.
	 */
	private CustomChromeClient chromeClient;
	private FrameLayout videoContainer;
	/**
	 * Stored together with customView in onShowCustomView and notified in onHideCustomView once
	 * the view is removed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private WebView webView;
	private String url;
	/**
	 * Non-null only while a fullscreen view is attached to videoContainer.
	 */
	private View customView;
	private ImageView backButton;
	/**
	 * Set to false in landscape and true in portrait by onConfigurationChanged.
	 */
	private Boolean fullscreen = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_webview);
		// initwidget must run before loadUrl, because it is what looks up webView.
		initwidget();
		url = getIntent().getStringExtra("url");
		webView.loadUrl(url);

	}

	private void initwidget() {
		videoContainer = (FrameLayout) findViewById(R.id.video_view);
		webView = (WebView) findViewById(R.id.video_webview);
		backButton = (ImageView) findViewById(R.id.showBack);
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSaveFormData(true);
		setting.setJavaScriptEnabled(true);
		setting.setGeolocationEnabled(true);
		setting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		setting.setDomStorageEnabled(true);
		chromeClient = new CustomChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new YoutubeWebViewClient());
		backButton.setOnClickListener(new YoutubeBackClickListener(this)
		);
	}

	public class YoutubeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every navigation itself instead of passing
			// links to another app.
			return false;
		}

	}

	public class CustomChromeClient extends WebChromeClient {
		private View loadingView;

		private Bitmap defaultPoster;

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			if (fullscreen) {
				
			}
			
			// The WebView is hidden and landscape is requested before the check below, so both
			// also happen when a second view is declined.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);
			// Only one custom view is shown at a time: a new one is declined through its own
			// callback while the current one stays.
			if (customView != null) {
				callback.onCustomViewHidden();
			} else {
				videoContainer.addView(view);
				customView = view;
				customViewCallback = callback;
				videoContainer.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onHideCustomView() {
			// Nothing happens unless a view is showing, so a second hide call has no effect.
			if (customView != null) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				customView.setVisibility(View.GONE);
				videoContainer.removeView(customView);
				customView = null;
				videoContainer.setVisibility(View.GONE);
				// The page is told the view is gone only after it has been removed and customView
				// has been cleared; then the WebView is shown again.
				customViewCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// The poster bitmap is decoded once, on the first request, and reused afterwards.
			if (defaultPoster == null) {
				defaultPoster = BitmapFactory.decodeResource(
						getResources(), R.drawable.video);
			}
			return defaultPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// The progress view is inflated once without a parent and returned again on later
			// calls.
			if (loadingView == null) {
				LayoutInflater inflater = LayoutInflater.from(YoutubeWebViewActivity.this);
				loadingView = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return loadingView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			YoutubeWebViewActivity.this.setTitle(title);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// In fullscreen, back only leaves fullscreen and the activity stays open.
			if (inCustomView()) {
				hideCustomView();
			} else {
				// Result 1002 tells YoutubeVideoActivity to finish as well.
				setResult(1002,new Intent(YoutubeWebViewActivity.this,YoutubeVideoActivity.class));
				finish();
			}
			// Back is always consumed here, whichever branch runs.
			return true;
		}
		// Only back is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (customView != null);
	}

	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation values other than landscape and portrait leave fullscreen unchanged.
		if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
			fullscreen = false;
			}
			else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
			fullscreen = true;
			}
	}
}
