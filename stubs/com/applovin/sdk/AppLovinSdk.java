// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    /** Set by a test: every later request fails with AppLovinErrorCodes NO_FILL (204). */
    public static boolean failRequests;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }

    public AppLovinNativeAdService getNativeAdService() {
        return new AppLovinNativeAdService();
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
