/*
 * Callback for preloading the cached full-screen ad used on navigation. Open and close are only
 * printed. Each failure advances the shared AdIndexTracker by one and asks
 * AdEngine.loadNavigationCacheFullAds to load again from the new position.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.ads.SerializableAdListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;

class NavigationFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final AdIndexTracker adIndexTracker;
    final Activity context;

    NavigationFullAdsListener(AdEngine adEngine, AdIndexTracker adIndexTracker, Activity context) {
        this.adEngine = adEngine;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        System.out.println("BBB AHandler.onFullAdClosed");
    }

    @Override
    public void onAdOpened() {
        System.out.println("BBB AHandler.onFullAdLoaded");
    }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        // The retry reads the stored position, so it must be set before loadNavigationCacheFullAds
        // is called.
        int position = adIndexTracker.getPosition() + 1;
        adIndexTracker.setPosition(position);
        adEngine.loadNavigationCacheFullAds(context, adIndexTracker);
        Log.d("AHandler",  "BBB NewEngine loadNavigationCacheFullAds onAdFailed " + position + " " + network + " msg " + errorMessage);
    }
}
