/*
 * Loads AdMob adaptive banners for a caller's AppAdsListener. getInstance lazily builds one shared
 * manager, and its constructor starts the Mobile Ads SDK. loadBanner then creates an AdView for
 * the given unit id and sizes it with buildAdSize. It records the request and lets
 * AdMobBannerListener carry the view and the listener through the load, with a default AdRequest.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.ads.AppAdsListener;
import app.core.AdNetwork;
import app.stats.AdSessionTracker;
import com.google.android.gms.ads.AdRequest;

public class AdMobBannerManager {

    private static AdMobBannerManager instance = null;

    private AdMobBannerManager(Context context) {
        MobileAds.initialize(context, new AdInitializationListener(this));
    }

    private AdSize buildAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // A 1080 px wide screen at density 2.625 gives 411.43, which the cast truncates to 411 dp,
        // the unit the SDK size method takes.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Only the call that creates the instance uses its context. Later calls ignore the argument
     * and return the existing manager.
     */
    public static AdMobBannerManager getInstance(Context context) {

        if (instance == null) {
            synchronized (AdMobBannerManager.class) {
                if (instance == null) {
                    instance = new AdMobBannerManager(context);
                }
            }
        }
        return instance;
    }

    public void loadBanner(Activity activity, String id, AppAdsListener listener) {
        if (id != null && !id.equals("")) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(id);
            adView.setAdSize(buildAdSize(activity));
            // The request is tracked before the listener is attached and the load starts, so a
            // load that throws below still counts as a request.
            AdSessionTracker.trackAdRequest();
            try {
                adView.setAdListener(new AdMobBannerListener(adView, listener));
                adView.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                listener.onAdFailed(AdNetwork.ADS_ADMOB, e.getMessage());
                e.printStackTrace();
            }
        } else {
            listener.onAdFailed(AdNetwork.ADS_ADMOB, "Banner Id null");
        }
    }
}
