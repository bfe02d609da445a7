// Stand-in for the AppLovin SDK (com.applovin, 9.x API), not the real SDK: only the members the app calls.
// A request fills at once with a placeholder ad unless a test sets AppLovinSdk.failRequests.
package com.applovin.sdk;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        boolean fail = AppLovinSdk.failRequests;
        AppLovinSdk.post(() -> {
            if (fail) listener.failedToReceiveAd(204);
            else listener.adReceived(new AppLovinAd() {
            });
        });
    }

    /** Reports that the app was killed while the ad showed; there is no tracking server, so nothing is sent. */
    public void trackAppKilled(com.applovin.impl.sdk.ad.j_2 ad) {
    }
}
