/*
 * Callback for preloading the cached full-screen ad used on exit. Open and close events are only
 * logged, while a failure moves the shared AdIndexTracker one position ahead and asks
 * AdEngine.loadExitCacheFullAds to load again with that same tracker object, so the position
 * carries over from retry to retry.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.core.AdIndexTracker;
import app.core.AdNetwork;
import app.ads.SerializableAdListener;

class ExitCacheFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final AdIndexTracker adIndexTracker;
    final Activity context;

    ExitCacheFullAdsListener(AdEngine adEngine, AdIndexTracker adIndexTracker, Activity context) {
        this.adEngine = adEngine;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        Log.d("AHandler", "NewEngine loadExitCacheFullAds onClosedFullAds  >>>>> 003");
    }

    @Override
    public void onAdOpened() {
        System.out.println("NewEngine loadExitCacheFullAds.onFullAdLoaded");
    }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        // The position is advanced before the reload so the retry reads the new value; for
        // example, a failure at 0 stores 1 and reloads with 1.
        int position = adIndexTracker.getPosition() + 1;
        adIndexTracker.setPosition(position);
        adEngine.loadExitCacheFullAds(context, adIndexTracker);
        Log.d("AHandler", "NewEngine loadExitCacheFullAds onAdFailed " + position + " " + network + " msg " + errorMessage);
    }
}
