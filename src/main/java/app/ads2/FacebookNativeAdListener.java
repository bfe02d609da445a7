/*
 * Facebook native-ad callback that, once the ad loads, inflates a large or medium NativeAdLayout
 * and has the provider bind the stored NativeAd into it through inflateAd. It then hands a new
 * LinearLayout wrapping that layout to the AppAdsListener. Load errors and any exception thrown
 * while building the view are both reported as ADS_FACEBOOK failures, and clicks, impressions and
 * media downloads are ignored.
 */
package app.ads2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import app.core.AdNetwork;
import com.app.batterysaver.R;
import app.ads.AppAdsListener;

class FacebookNativeAdListener implements NativeAdListener {

    private final FacebookAdsProvider provider;
    private final AppAdsListener listener;
    private final Activity activity;
    private final boolean large;
    /**
     * Bound into the view on load instead of the Ad argument passed to onAdLoaded.
     */
    private final NativeAd nativeAd;


    FacebookNativeAdListener(
            FacebookAdsProvider provider,
            AppAdsListener listener, Activity activity, boolean large, NativeAd nativeAd) {
        this.provider = provider;
        this.listener = listener;
        this.activity = activity;
        this.large = large;
        this.nativeAd = nativeAd;
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

        try {
            LinearLayout root = new LinearLayout(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);

            // large selects ad_fb_native_large, otherwise ad_fb_native_medium; apart from the
            // layout, both branches run the same steps.
            if (large) {
                NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.ad_fb_native_large, root, false);
                provider.inflateAd(nativeAd, adView, root);
                root.addView(adView);
                listener.onAdLoaded(root);
            } else {
                NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.ad_fb_native_medium, root, false);
                provider.inflateAd(nativeAd, adView, root);
                root.addView(adView);
                listener.onAdLoaded(root);
            }

        } catch (Exception e) {
            // A failed inflate, cast or bind ends in onAdFailed with the exception message, which
            // may be null.
            listener.onAdFailed(AdNetwork.ADS_FACEBOOK, e.getMessage());
        }

    }

    @Override
    public void onError(Ad ad, AdError e) {
        listener.onAdFailed(AdNetwork.ADS_FACEBOOK, e.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) { // Native ad finished downloading all assets

    }
}
