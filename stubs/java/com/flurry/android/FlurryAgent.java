/* Stand-in for Flurry's FlurryAgent: analytics are not sent anywhere, so both calls do nothing. Not the real library. */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }
}
