/*
 * Drives the full-screen ad shown at launch. Closing it calls AdEngine.finishAds with the caller's
 * Clickable. A failure advances the shared AdIndexTracker and either retries loadFullAdsOnLaunch
 * or finishes once AdConfig.launchFullAdsList is used up.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.ads.Clickable;
import app.ads.SerializableAdListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;
import app.prefs.AdConfig;

class LaunchFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final AdIndexTracker adIndexTracker;
    final Activity context;
    final Clickable listener;

    LaunchFullAdsListener(AdEngine adEngine, AdIndexTracker adIndexTracker, Activity context, Clickable listener) {
        this.adEngine = adEngine;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAdClosed() {
        Log.d("AHandler", "NewEngine loadFullAdsOnLaunch onAdClosed. ");
        adEngine.finishAds(context, listener);
    }

    @Override
    public void onAdOpened() {
        System.out.println("NewEngine loadFullAdsOnLaunch onFullAdLoaded");
    }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        // The position is read unchanged so the log shows the entry that failed; position + 1 is
        // stored afterwards.
        int position = adIndexTracker.getPosition();
        Log.d("AHandler", "NewEngine loadFullAdsOnLaunch onAdFailed " + position + " " + network + " msg " + errorMessage+ "   " + AdConfig.launchFullAdsList.size() );
        adIndexTracker.setPosition(position + 1);
        // With a launch list of 2, failing at 0 stores 1 and retries. Failing at 1 stores 2, which
        // is >= 2, so finishAds runs instead.
        if (position + 1 >= AdConfig.launchFullAdsList.size())
            adEngine.finishAds(context, listener);
        else {
            adEngine.loadFullAdsOnLaunch(context, adIndexTracker, listener);
        }
    }
}
