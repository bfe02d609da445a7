/*
 * Failure-only callback for the forced full-screen ad load. Open and close are ignored. Each
 * failure moves the shared AdIndexTracker forward by one before AdEngine.loadForceFullAds is
 * called again with it.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.ads.SerializableAdListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;

class ForceFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final AdIndexTracker adIndexTracker;
    final Activity context;

    ForceFullAdsListener(AdEngine adEngine, AdIndexTracker adIndexTracker, Activity context) {
        this.adEngine = adEngine;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
    }

    @Override
    public void onAdClosed() { }

    @Override
    public void onAdOpened() { }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        // The tracker is advanced before the reload and logged after it, so the logged number is
        // the position the retry used; for example, failing at 2 logs 3.
        int position = adIndexTracker.getPosition() + 1;
        adIndexTracker.setPosition(position);
        adEngine.loadForceFullAds(context, adIndexTracker);
        Log.d("AHandler", "NewEngine loadForceFullAds onAdFailed " + position + " " + network + " msg " + errorMessage);
    }
}
