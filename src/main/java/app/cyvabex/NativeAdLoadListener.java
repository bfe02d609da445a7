/*
 * Callback for loading a native ad into a container view. A loaded view is passed to
 * AdEngine.attachNativeAd together with the container. A failure advances the shared
 * AdIndexTracker by one and calls loadNativeAd again with the same container.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppAdsListener;
import app.core.AdIndexTracker;
import app.core.AdNetwork;

class NativeAdLoadListener implements AppAdsListener {

    final AdEngine adEngine;
    final ViewGroup adContainer;
    final AdIndexTracker adIndexTracker;
    final Activity context;

    NativeAdLoadListener(AdEngine adEngine, ViewGroup adContainer, AdIndexTracker adIndexTracker, Activity context) {
        this.adEngine = adEngine;
        this.adContainer = adContainer;
        this.adIndexTracker = adIndexTracker;
        this.context = context;
    }

    @Override
    public void onAdFailed(AdNetwork network, String errorMessage) {
        // The position is advanced before retrying; for example, a failure at 1 logs and stores 2,
        // and the retry starts from 2.
        int position = adIndexTracker.getPosition() + 1;
        Log.d("AHandler ", "NewEngine getNewNativeMedium onAdFailed " + position + " " + network + " msg " + errorMessage);
        adIndexTracker.setPosition(position);
        adEngine.loadNativeAd(context, adIndexTracker, adContainer);
    }

    @Override
    public void onAdLoaded(View view) {
        adEngine.attachNativeAd(adContainer, view);
    }
}
