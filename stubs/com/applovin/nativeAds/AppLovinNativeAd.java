// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.nativeAds;

import android.content.Context;

/** A placeholder native ad: a title, a description and a call to action. */
public class AppLovinNativeAd {
    public String getTitle() {
        return "AppLovin native ad";
    }

    public String getDescriptionText() {
        return "Placeholder native ad";
    }

    public String getCtaText() {
        return "Open";
    }

    public void launchClickTarget(Context context) {
    }
}
