/* Stand-in for Flurry's TumblrShare (not the real library): Tumblr is not reachable, so every post reports failure "not available" to its PostListener on the main thread. */
package com.flurry.android.tumblr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TumblrShare {

    private TumblrShare() {
    }

    /** Nothing to configure: nothing is sent. */
    public static void setOAuthConfig(String consumerKey, String consumerSecret) {
    }

    public static void post(Context context, PhotoPost post) {
        final PostListener listener = post.getPostListener();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPostFailure("not available");
            }
        });
    }
}
