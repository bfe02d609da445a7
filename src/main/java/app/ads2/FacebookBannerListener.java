/*
 * Adapts Facebook Audience Network banner events to the app's AppAdsListener. A loaded banner is
 * wrapped in a fresh container by buildLayout and handed over. A load error is forwarded with the
 * network's error message, and clicks and impressions are ignored.
 */
package app.ads2;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import app.core.AdNetwork;
import app.ads.AppAdsListener;

public class FacebookBannerListener implements com.facebook.ads.AdListener {

    private final com.facebook.ads.AdView mAdView;
    private final AppAdsListener adsListener;


    /**
     * The fields are assigned before the null check, so a null argument still ends in a plain
     * Exception and the constructor returns no listener.
     */
    FacebookBannerListener(com.facebook.ads.AdView mAdView, AppAdsListener adsListener) throws Exception {
        this.mAdView = mAdView;
        this.adsListener = adsListener;

        if (mAdView == null || adsListener == null) {
            throw new Exception("AdView and AppAdsListener cannot be null ");
        }
    }

    /**
     * Wraps the banner in a full-width, wrap-height vertical container centred by gravity; a
     * refreshed banner is taken out of the container of its earlier load first.
     */
    private LinearLayout buildLayout() {
        LinearLayout adContent = new LinearLayout(mAdView.getContext());
        adContent.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContent.setGravity(Gravity.CENTER);
        adContent.setLayoutParams(params);
        if (mAdView.getParent() != null) ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        adContent.addView(mAdView);
        return adContent;
    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Each load builds a new container, so a refresh moves the same AdView into it rather than
        // stacking copies.
        LinearLayout linearLayout = buildLayout();
        adsListener.onAdLoaded(linearLayout);

    }

    @Override
    public void onError(Ad ad, AdError e) {
        adsListener.onAdFailed(AdNetwork.ADS_FACEBOOK, e.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
