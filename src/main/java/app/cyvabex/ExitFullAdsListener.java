/*
 * Drives the full-screen ad shown on exit. Closing the ad hands control to AdEngine.finishAds with
 * the caller's Clickable. Each failure advances the shared tracker and then either tries the next
 * position or, once AdConfig.exitFullAdsList is used up, also finishes.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.ads.Clickable;
import app.ads.SerializableAdListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;
import app.prefs.AdConfig;

class ExitFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final AdIndexTracker adIndexTracker;
    final Activity context;
    final Clickable listener;

    ExitFullAdsListener(AdEngine adEngine, AdIndexTracker adIndexTracker, Activity context, Clickable listener) {
        this.adEngine = adEngine;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        Log.d("AHandler",  "Hello showFullAdsOnExit fullads checked 004");
        // Closing the ad ends the exit flow by passing the original Clickable to finishAds.
        adEngine.finishAds(context, listener);
    }

    @Override
    public void onAdOpened() {
        Log.d("AHandler", "Hello showFullAdsOnExit fullads checked 002");
    }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        int position = adIndexTracker.getPosition() + 1;
        Log.d("AHandler", "NewEngine loadFullAdsOnExit onAdFailed " + position + " " + network + " msg " + errorMessage);
        adIndexTracker.setPosition(position);
        // This checks the new position against the exit list size. With a list of 3, a failure at
        // 2 gives 3, which is >= 3, so the flow finishes instead of loading again.
        if (position >= AdConfig.exitFullAdsList.size())
            adEngine.finishAds(context, listener);
        else {
            adEngine.loadFullAdsOnExit(context, adIndexTracker, listener);
        }
    }
}
