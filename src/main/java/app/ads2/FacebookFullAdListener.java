/*
 * Facebook interstitial callback for the full-screen ad flow that reports load and error only when
 * fullAdsEnabled is set, while dismissal reaches the listener as onAdClosed.
 */
package app.ads2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.core.AdNetwork;
import app.ads.SerializableAdListener;

class FacebookFullAdListener implements InterstitialAdListener {

    private final FacebookAdsProvider provider;
    private final SerializableAdListener listener;
    private final boolean fullAdsEnabled;

    FacebookFullAdListener(FacebookAdsProvider provider, SerializableAdListener listener, boolean fullAdsEnabled) {
        this.provider = provider;
        this.listener = listener;
        this.fullAdsEnabled = fullAdsEnabled;
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A successful load is reported as onAdOpened, not as a display; when fullAdsEnabled is
        // false the load passes silently.
        if (fullAdsEnabled)
            listener.onAdOpened();

    }

    @Override
    public void onError(Ad ad, AdError e) {
        if (fullAdsEnabled)
            listener.onAdFailed(AdNetwork.FULL_ADS_FACEBOOK, e.getErrorMessage());

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        System.out.println("Hello showFullAdsOnExit fullads checked 009");
        // Unlike load and error, dismissal is forwarded whether or not fullAdsEnabled is set.
        listener.onAdClosed();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        System.out.println("Hello showFullAdsOnExit fullads checked 0010");

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
