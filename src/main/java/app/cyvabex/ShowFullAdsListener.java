/*
 * Callback for showing a full-screen ad. Open and close are only logged. A failure advances the
 * shared AdIndexTracker by one and calls AdEngine.showFullAds again with it.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.ads.SerializableAdListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;

class ShowFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final AdIndexTracker adIndexTracker;
    final Activity context;

    ShowFullAdsListener(AdEngine adEngine, AdIndexTracker adIndexTracker, Activity context) {
        this.adEngine = adEngine;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        Log.d("AHandler", "NewEngine  showFullAds onFullAdClosed");
    }

    @Override
    public void onAdOpened() {
        Log.d("AHandler", "NewEngine  showFullAds onFullAdLoaded");
    }

    @Override
    public void onAdFailed(AdNetwork adNetwork, String errorMessage) {
        int position = adIndexTracker.getPosition() + 1;
        adIndexTracker.setPosition(position);
        adEngine.showFullAds(context, adIndexTracker);
        // This log runs after the retry, so it prints whatever position the tracker holds once
        // showFullAds returns. Unlike the other listeners, it calls adNetwork.name(), so the
        // network passed in must not be null.
        Log.d("AHandler", "NewEngine  showFullAds onFullAdFailed " + adIndexTracker.getPosition() + " " + adNetwork.name() + " msg " + errorMessage);
    }
}
