/*
 * Each load builds a new InterstitialAd through request and keeps it in launchAd or fullAd.
 * request also starts the Mobile Ads SDK, but only on its first call. Showing checks that the kept
 * ad has finished loading and swaps its listener for a close listener that gets the same unit id;
 * otherwise it reports a failure.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.ads.SerializableAdListener;
import app.core.AdNetwork;

/**
 * The AdMob interstitials: one for the launch ad, one for the other full ads.
 */
public class CyvaBex {
    /**
     * Static, so the SDK start runs once per process across all instances; the flag is set before
     * initialize is called.
     */
    private static boolean mobileAdsStarted;
    private InterstitialAd launchAd;
    private InterstitialAd fullAd;

    private InterstitialAd request(Context context, String id, com.google.android.gms.ads.AdListener listener) {
        if (!mobileAdsStarted) {
            mobileAdsStarted = true;
            MobileAds.initialize(context, new MobInitListener(this));
        }
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(id);
        ad.setAdListener(listener);
        // The ad is returned while still loading; isLoaded stays false until the SDK finishes.
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    /** Loads the launch ad; local asks to hear onAdOpened (loaded) or onAdFailed. */
    public void loadLaunchAd(Context context, String id, SerializableAdListener listener, boolean local) {
        launchAd = request(context, id, new LaunchFullAdListener(this, local, listener, context, id));
    }

    public void loadAdMobFullAd(Context context, String id, SerializableAdListener listener, boolean local) {
        fullAd = request(context, id, new AdMobFullAdListener(this, local, listener, context, id));
    }

    public void showLaunchAd(Context context, String id, SerializableAdListener listener) {
        if (launchAd != null && launchAd.isLoaded()) {
            // The load listener is replaced before show so that later events reach the close
            // listener instead.
            launchAd.setAdListener(new AdMobLaunchAdCloseListener(this, listener, context, id));
            launchAd.show();
        } else {
            listener.onAdFailed(AdNetwork.FULL_ADS_ADMOB, "launch ad not loaded");
        }
    }

    public void showAdMobFullAd(Context context, String id, SerializableAdListener listener) {
        if (fullAd != null && fullAd.isLoaded()) {
            fullAd.setAdListener(new AdMobFullAdCloseListener(this, listener, context, id));
            fullAd.show();
        } else {
            listener.onAdFailed(AdNetwork.FULL_ADS_ADMOB, "full ad not loaded");
        }
    }
}
