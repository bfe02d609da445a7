// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
