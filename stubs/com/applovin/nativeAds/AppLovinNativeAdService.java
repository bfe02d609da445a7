// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.nativeAds;

import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinNativeAdService {
    /**
     * The count is ignored and one ad is returned; AppLovin loads up to that many.
     */
    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        boolean fail = AppLovinSdk.failRequests;
        AppLovinSdk.post(() -> {
            if (fail) listener.onNativeAdsFailedToLoad(204);
            else listener.onNativeAdsLoaded(Collections.singletonList(new AppLovinNativeAd()));
        });
    }

    public void precacheResources(AppLovinNativeAd ad, AppLovinNativeAdPrecacheListener listener) {
        AppLovinSdk.post(() -> listener.onNativeAdImagesPrecached(ad));
    }
}
