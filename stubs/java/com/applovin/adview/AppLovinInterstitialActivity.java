/*
 * Stand-in for the AppLovin SDK's AppLovinInterstitialActivity, with the members that the app's
 * com/applovin/adview/i.java uses: g (the shown ad), i (display already reported), and the two
 * accessors i calls. Ads load nothing, so this screen has nothing to show. Not the real SDK.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialActivity extends Activity {

    AppLovinAdImpl g;
    boolean i;

    /** Ad displayed: marks the display as reported. */
    static void access$7900(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.i = true;
    }

    /** Ad hidden: the interstitial closes. */
    static void access$7500(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.finish();
    }
}
