/*
 * Wraps a Google Mobile Ads interstitial. The constructor only stores its arguments. prepare
 * builds the ad for the profile's unit id, sends load results to the load listener and open or
 * close events to the optional event listener, then starts loading. hasExpired and display then
 * rely on the loaded state, and destroy drops the ad object, so the expected order is prepare,
 * then display, then destroy.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.android.ad.interfaces.AdLoadListener;
import com.calldorado.data.AdProfileModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A "dfp" profile's interstitial, from Google Mobile Ads.
 */
public class DfpInterstitial extends AbstractInterstitial {
    /**
     * This is null until prepare runs and null again after destroy; hasExpired treats null as
     * expired, so display returns false in both states.
     */
    private InterstitialAd interstitialAd;

    public DfpInterstitial(Context context, AdProfileModel adProfileModel, AdLoadListener loadListener) {
        this.context = context;
        this.adProfileModel = adProfileModel;
        this.loadListener = loadListener;
    }

    @Override
    public void prepare(Context context) {
        // The ad is built with the context passed to this method, not with the one the constructor
        // stored.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adProfileModel.getAdUnitId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadListener.onSuccess();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The numeric code becomes the failure text, e.g. errorCode 3 is reported as
                // "error code 3".
                loadListener.onFailed("error code " + errorCode);
            }

            @Override
            public void onAdOpened() {
                // The inherited event listener may be unset, so each callback checks it;
                // loadListener is called without a check and so must be non-null.
                if (eventListener != null) {
                    eventListener.onInterstitialShown();
                }
            }

            @Override
            public void onAdClosed() {
                if (eventListener != null) {
                    eventListener.onInterstitialDismissed();
                }
            }
        });
        // The listener is attached before loading starts, so the load result reaches it.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An ad that the network no longer holds can't be shown.
     */
    @Override
    public boolean hasExpired() {
        return interstitialAd == null || !interstitialAd.isLoaded();
    }

    @Override
    public boolean display() {
        if (hasExpired()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; after this, hasExpired returns true and display returns
        // false until prepare runs again.
        interstitialAd = null;
    }
}
