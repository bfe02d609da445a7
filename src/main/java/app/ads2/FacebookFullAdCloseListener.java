package app.ads2;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.ads.SerializableAdListener;

/**
 * Listener of a shown interstitial; only dismissal is acted on, so load errors are never reported to the
 * listener.
 */
class FacebookFullAdCloseListener implements InterstitialAdListener {
    private final FacebookAdsProvider provider;
    private final SerializableAdListener listener;
    private final String placementId;
    private final Activity activity;


    /**
     * placementId and activity are kept only to start the next load after dismissal.
     */
    FacebookFullAdCloseListener(
            FacebookAdsProvider provider,
            SerializableAdListener listener,
            String placementId, Activity activity) {
        this.provider = provider;
        this.listener = listener;
        this.placementId = placementId;
        this.activity = activity;
    }


    /**
     * These empty callbacks mean clicks, loads, errors, displays and impressions of this ad reach
     * nobody.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError e) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The listener is told of the close before the reload starts; the reload passes false and
        // reuses the same listener, so this callback can fire again.
        listener.onAdClosed();
        // reload the interstitial silently for the next display
        provider.loadFullAds(placementId, activity, listener, false);

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
