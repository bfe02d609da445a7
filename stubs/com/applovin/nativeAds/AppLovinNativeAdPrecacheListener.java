// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.nativeAds;

public interface AppLovinNativeAdPrecacheListener {
    void onNativeAdImagesPrecached(AppLovinNativeAd ad);

    void onNativeAdVideoPreceached(AppLovinNativeAd ad);

    void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode);

    void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode);
}
