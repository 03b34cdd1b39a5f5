/* Stand-in for the Facebook SDK's AccessTokenTracker: told on the main thread when the current token changes; tracks from construction. Not the real SDK. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> TRACKING = new ArrayList<AccessTokenTracker>();

    /**
     * Unlike the SDK's tracker, this stub has no startTracking or isTracking, so a stopped tracker
     * cannot track again.
     */
    public AccessTokenTracker() {
        synchronized (TRACKING) {
            TRACKING.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        synchronized (TRACKING) {
            TRACKING.remove(this);
        }
    }

    static void notifyChanged(final AccessToken oldToken, final AccessToken newToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<AccessTokenTracker> trackers;
                synchronized (TRACKING) {
                    trackers = new ArrayList<AccessTokenTracker>(TRACKING);
                }
                for (AccessTokenTracker tracker : trackers) {
                    tracker.onCurrentAccessTokenChanged(oldToken, newToken);
                }
            }
        });
    }
}
