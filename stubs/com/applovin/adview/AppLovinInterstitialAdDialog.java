// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The listener is dropped here, unlike AppLovin, which reports clicks to it.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }

    /** The placeholder interstitial reports displayed, then hidden. */
    public void showAndRender(AppLovinAd ad) {
        AppLovinSdk.post(() -> {
            displayListener.adDisplayed(ad);
            displayListener.adHidden(ad);
        });
    }
}
