/*
 * A shared instance creates a new SDK object on each load. Banners and native ads go straight to
 * their listener objects and are not kept. The interstitial is kept in a field so showFullAds can
 * show it later. The native ad listener receives this provider, the activity, the size flag and
 * the ad, and inflateAd binds an ad's texts into a prepared layout.
 */
package app.ads2;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import app.ads.AppAdsListener;
import app.ads.SerializableAdListener;
import app.core.AdNetwork;

/**
 * Facebook Audience Network banners, native ads and interstitials.
 */
public class FacebookAdsProvider {
    private static FacebookAdsProvider instance;
    private InterstitialAd interstitialAd;

    public static synchronized FacebookAdsProvider getInstance() {
        if (instance == null) instance = new FacebookAdsProvider();
        return instance;
    }

    public void loadBanner(Activity activity, String placementId, AppAdsListener listener) {
        // A banner of fixed 50dp height; a new view is made on every call.
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        try {
            adView.setAdListener(new FacebookBannerListener(adView, listener));
            adView.loadAd();
        } catch (Exception e) {
            listener.onAdFailed(AdNetwork.ADS_FACEBOOK, e.getMessage());
        }
    }

    public void loadNativeAd(Activity activity, String placementId, boolean large, AppAdsListener listener) {
        NativeAd nativeAd = new NativeAd(activity, placementId);
        nativeAd.setAdListener(new FacebookNativeAdListener(this, listener, activity, large, nativeAd));
        nativeAd.loadAd();
    }

    /**
     * The title shows the advertiser name, and only the call-to-action button is registered for
     * interaction, so only taps on it count as ad clicks.
     */
    void inflateAd(NativeAd nativeAd, NativeAdLayout adView, LinearLayout root) {
        ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
        ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        callToAction.setText(nativeAd.getAdCallToAction());
        nativeAd.registerViewForInteraction(callToAction);
    }

    /** Loads the interstitial; enabled asks to hear onAdOpened (loaded) or onAdFailed. */
    public void loadFullAds(String placementId, Activity activity, SerializableAdListener listener, boolean enabled) {
        // A new load replaces any earlier interstitial, whether it had loaded or not.
        interstitialAd = new InterstitialAd(activity, placementId);
        interstitialAd.setAdListener(new FacebookFullAdListener(this, listener, enabled));
        interstitialAd.loadAd();
    }

    /** Shows the loaded interstitial; when it is dismissed the next one loads. */
    public void showFullAds(String placementId, Activity activity, SerializableAdListener listener) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // The load listener is replaced before show; the close listener gets the placement id
            // and activity it needs.
            interstitialAd.setAdListener(new FacebookFullAdCloseListener(this, listener, placementId, activity));
            interstitialAd.show();
        } else {
            // Reported as not ready both when nothing was loaded and while a load is still
            // running.
            listener.onAdFailed(AdNetwork.FULL_ADS_FACEBOOK, "full ad not loaded");
        }
    }
}
