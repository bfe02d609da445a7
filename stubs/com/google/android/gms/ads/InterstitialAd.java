// Stand-in for Google Mobile Ads (com.google.android.gms.ads, 19.x API), not the real SDK: only the members
// the app calls. A request fills at once with a plain labelled placeholder unless a test sets MobileAds.failRequests.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fail = MobileAds.failRequests;
        MobileAds.post(() -> {
            loaded = !fail;
            if (fail) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            else listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The placeholder interstitial reports shown, then closed. */
    public void show() {
        loaded = false;
        // This opens and closes even when unloaded; the real one shows nothing then.
        MobileAds.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
