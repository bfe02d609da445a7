/*
 * Wraps a Facebook Audience Network interstitial in the same way. prepare builds the ad for the
 * profile's ad unit id, sends load results to the load listener and shown or dismissed events to
 * the optional event listener, then starts loading. hasExpired reads the SDK's loaded flag,
 * display shows only a loaded ad, and destroy drops the reference.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.ad.interfaces.AdLoadListener;
import com.calldorado.data.AdProfileModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * A "facebook" profile's interstitial, from Facebook Audience Network.
 */
public class FacebookInterstitial extends AbstractInterstitial {
    /**
     * This is null before prepare and after destroy, which hasExpired reports as expired.
     */
    private InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context, AdProfileModel adProfileModel, AdLoadListener loadListener) {
        this.context = context;
        this.adProfileModel = adProfileModel;
        this.loadListener = loadListener;
    }

    @Override
    public void prepare(Context context) {
        // This SDK takes the placement id in the constructor; the profile's ad unit id is used as
        // it stands.
        interstitialAd = new InterstitialAd(context, adProfileModel.getAdUnitId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                loadListener.onSuccess();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The SDK's own error message becomes the failure text passed to the load
                // listener.
                loadListener.onFailed(adError.getErrorMessage());
            }

            // Clicks and impressions are reported by the SDK but not passed on to any listener.
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The event listener may be unset, so it is checked on each callback; loadListener
                // is called without a check.
                if (eventListener != null) {
                    eventListener.onInterstitialShown();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (eventListener != null) {
                    eventListener.onInterstitialDismissed();
                }
            }
        });
        // The listener is attached before loadAd, so the load result reaches it.
        interstitialAd.loadAd();
    }

    /**
     * An ad that the network no longer holds can't be shown.
     */
    @Override
    public boolean hasExpired() {
        return interstitialAd == null || !interstitialAd.isAdLoaded();
    }

    @Override
    public boolean display() {
        // This short-circuits, so show is called only on a loaded ad. Its boolean becomes the
        // result, so a show that the SDK refuses also returns false.
        return !hasExpired() && interstitialAd.show();
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; afterwards hasExpired is true and display returns false.
        interstitialAd = null;
    }
}
