/* Stand-in for the AppLovin SDK's AppLovinAdImpl; no ad is ever made, since ads load nothing. Not the real SDK. */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd {
}
