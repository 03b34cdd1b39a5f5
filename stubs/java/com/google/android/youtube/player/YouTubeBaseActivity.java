/* Stand-in for the YouTube player API's YouTubeBaseActivity: a plain Activity. Not the real library. */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
