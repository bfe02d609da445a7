// Stand-in for Facebook Audience Network (com.facebook.ads), not the real SDK: only the members the app calls.
// A request fills at once with a plain labelled placeholder unless a test sets AudienceNetworkAds.failRequests.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fail = AudienceNetworkAds.failRequests;
        AudienceNetworkAds.post(() -> {
            loaded = !fail;
            if (fail) listener.onError(this, AdError.NO_FILL);
            else listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** The placeholder interstitial reports displayed, then dismissed. */
    public boolean show() {
        loaded = false;
        AudienceNetworkAds.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        // This returns true even when nothing is loaded; the real show returns false then.
        return true;
    }
}
