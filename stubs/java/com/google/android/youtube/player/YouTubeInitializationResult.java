/* Stand-in for the YouTube player API's YouTubeInitializationResult. Not the real library. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** No YouTube service on the device: the only result the stand-in gives. */
    SERVICE_MISSING
}
