// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
