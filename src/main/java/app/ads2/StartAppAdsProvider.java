package app.ads2;

import android.app.Activity;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.StartAppAd;

import app.ads.AppAdsListener;
import app.ads.SerializableAdListener;

/**
 * StartApp banners, native ads and interstitials (an interstitial shows as soon as it is received).
 */
public class StartAppAdsProvider {
    /**
     * Created lazily; synchronized makes concurrent first calls share one instance.
     */
    private static StartAppAdsProvider instance;
    /**
     * Written by NativeAdHolder on each receive, so it holds only the most recent native ad.
     */
    static NativeAdDetails nativeAd;
    /**
     * Replaced on every loadFullAd. StartAppFullAdListener shows whatever this holds when an ad
     * arrives.
     */
    StartAppAd startAppAd;

    public static synchronized StartAppAdsProvider getInstance() {
        if (instance == null) instance = new StartAppAdsProvider();
        return instance;
    }

    /** The banner is handed over at once; it shows itself when received, and a failure is reported. */
    public void loadBanner(Activity activity, AppAdsListener listener) {
        Banner banner = new Banner(activity);
        banner.setBannerListener(new StartAppBannerListener(this, banner, listener));
        listener.onAdLoaded(banner);
    }

    public void loadFullAd(Activity activity, SerializableAdListener listener) {
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new StartAppFullAdListener(this, listener));
    }

    public void loadNativeAd(Activity activity, AppAdsListener listener) {
        StartAppNativeAd ad = new StartAppNativeAd(activity);
        // A fresh StartAppNativeAd is made per call; NativeAdHolder keeps it to read the received
        // ads.
        ad.loadAd(new NativeAdPreferences(), new NativeAdHolder(ad, activity, listener));
    }
}
