/*
 * Passes AdMob banner events to an AppAdsListener. Only load success and load failure are
 * forwarded; every other banner event is received and ignored.
 */
package app.ads2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import app.core.AdNetwork;
import app.ads.AppAdsListener;

public class AdMobBannerListener extends AdListener {
    private final AppAdsListener adsListener;
    private final AdView mAdView;

    /**
     * Both arguments are required. A null AdView or listener throws a checked Exception here, so
     * the callbacks never see a null field.
     */
    AdMobBannerListener(AdView adView, AppAdsListener appAdsListener) throws Exception {
        this.mAdView = adView;
        this.adsListener = appAdsListener;
        if (mAdView == null || adsListener == null) {
            throw new Exception("AdView and AppAdsListener cannot be null ");
        }

    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The integer code is sent as decimal text, so error code 3 arrives as "3".
        adsListener.onAdFailed(AdNetwork.ADS_ADMOB, String.valueOf(errorCode));
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        adsListener.onAdLoaded(mAdView);
    }
}
