/*
 * Display listener tied to the interstitial activity. When an ad is shown, it stores the ad, cast
 * to AppLovinAdImpl, in the activity's field g, and it forwards the ad to an activity accessor
 * unless the activity's flag i is set. When an ad is hidden, it passes the ad to another accessor.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class i
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity a;
  
  i(AppLovinInterstitialActivity paramAppLovinInterstitialActivity)
  {
    this.a = paramAppLovinInterstitialActivity;
  }
  
  public void adDisplayed(AppLovinAd paramAppLovinAd)
  {
    // The cast throws ClassCastException for any ad that is not an AppLovinAdImpl.
    AppLovinAdImpl localAppLovinAdImpl = (AppLovinAdImpl)paramAppLovinAd;
    this.a.g = localAppLovinAdImpl;
    if (!this.a.i) {
      AppLovinInterstitialActivity.access$7900(this.a, paramAppLovinAd);
    }
  }
  
  public void adHidden(AppLovinAd paramAppLovinAd)
  {
    AppLovinInterstitialActivity.access$7500(this.a, paramAppLovinAd);
  }
}
