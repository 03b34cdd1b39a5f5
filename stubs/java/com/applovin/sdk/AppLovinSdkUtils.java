/* Stand-in for the AppLovin SDK's AppLovinSdkUtils: openUrl opens the URL with an ACTION_VIEW intent. Not the real SDK. */
package com.applovin.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    /** Does nothing for an empty URL or when no app can open it. */
    public static void openUrl(Context context, String url, AppLovinSdk sdk) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing can show the URL
        }
    }
}
