/*
 * Callback for preloading the launch full-screen ad. When the ad reports opened it fires the
 * optional Reloadable. A failure advances the shared AdIndexTracker and reloads through AdEngine
 * with the same Reloadable, so the caller's callback stays attached across retries.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;

import app.ads.Reloadable;
import app.ads.SerializableAdListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;

class LaunchCacheFullAdsListener implements SerializableAdListener {

    final AdEngine adEngine;
    final Reloadable listener;
    final AdIndexTracker adIndexTracker;
    final Activity context;

    LaunchCacheFullAdsListener(AdEngine adEngine, Reloadable listener, AdIndexTracker adIndexTracker, Activity context) {
        this.adEngine = adEngine;
        this.listener = listener;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        System.out.println("NewEngine loadLaunchCacheFullAds onFullAdClosed");
    }

    @Override
    public void onAdOpened() {
        // The listener may be null; the guard lets callers omit the completion callback.
        if (listener != null) {
            listener.reload();
        }
        System.out.println("NewEngine loadLaunchCacheFullAds onFullAdLoaded");
    }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        int position = adIndexTracker.getPosition() + 1;
        adIndexTracker.setPosition(position);
        // Passing the same listener on keeps the single completion callback attached through every
        // retry.
        adEngine.loadLaunchCacheFullAds(context, adIndexTracker, listener);
        Log.d("AHandler",  "NewEngine loadLaunchCacheFullAds onAdFailed " + position + " " + network + " msg " + errorMessage);
    }
}
