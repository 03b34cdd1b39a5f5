/*
 * Plays a video in the native YouTube player. It falls back to YoutubeWebViewActivity with the
 * "url" extra when initialize throws or the player reports an initialization failure. On success
 * it switches to landscape and cues the "idurl" video unless the player state was restored. When
 * the web fallback returns result code 1002, this activity finishes too, so backing out of the web
 * player leaves both screens.
 */
package com.zalnoza.module.community.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zalnoza.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	private YouTubePlayerView playerView;
	private String videoId;
	private String url;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_player);
		videoId = getIntent().getStringExtra("idurl");
		url = getIntent().getStringExtra("url");
		System.out.println("idurl" + videoId);
		System.out.println("url" + url);
		playerView = (YouTubePlayerView) findViewById(R.id.player_view);
		try {
			// initialize reports its outcome later through onInitializationSuccess or
			// onInitializationFailure; the catch covers only exceptions thrown by the call itself.
			playerView.initialize("YOUR_YOUTUBE_API_KEY",
					this);
		} catch (Exception ex) {
			// Fall back to the web player
			Intent intent = new Intent(YoutubeVideoActivity.this,
					YoutubeWebViewActivity.class);
			intent.putExtra("url", url);
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		Intent intent = new Intent(YoutubeVideoActivity.this,
				YoutubeWebViewActivity.class);
		intent.putExtra("url", url);
		// Both fallback paths use request code 1001, but only the result code is checked in
		// onActivityResult.
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {

		// Landscape is forced only once the player is ready; the fallback path leaves the
		// orientation alone.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (!wasRestored) {
			// cueVideo loads the video without starting playback; skipping it when wasRestored
			// keeps the restored player state.
			player.cueVideo(videoId);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// YoutubeWebViewActivity sets 1002 when the user backs out of it outside fullscreen.
		switch (resultCode) {
		case 1002:
			finish();
			break;

		default:
			break;
		}
	}

}
