/* Stand-in for the AppLovin SDK's AppLovinAd. Not the real SDK. */
package com.applovin.sdk;

public interface AppLovinAd {
}
