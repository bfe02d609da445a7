/*
 * Keeps full-screen and inline ad entry points for one network but loads nothing: every call
 * synchronously reports a failure with the text "Unity Removed" to the given listener. init has no
 * body, and getInstance returns one shared instance.
 */
package app.ads2;

import android.app.Activity;

import app.core.AdNetwork;
import app.ads.AppAdsListener;
import app.ads.SerializableAdListener;

public class UnityAdManager {

    private static UnityAdManager instance = null;
    private boolean initialized = false;

    public static UnityAdManager getInstance() {
        if (instance == null) {
            synchronized (UnityAdManager.class) {
                if (instance == null) {
                    instance = new UnityAdManager();
                }
            }
        }
        return instance;
    }

    public void init() {
    }

    /**
     * listener is called without a null check, so callers must always pass one.
     */
    public void showFullAd(Activity context, String adId, SerializableAdListener listener) {
        listener.onAdFailed(AdNetwork.FULL_ADS_UNITY, "Unity Removed");
    }

    public void showFullAdWithFlag(Activity context, String adId, SerializableAdListener listener, boolean canPressBackButton) {
        listener.onAdFailed(AdNetwork.FULL_ADS_UNITY, "Unity Removed");
    }

    /**
     * Inline loads report ADS_UNITY, while the two full-screen methods report FULL_ADS_UNITY.
     */
    public void loadAd(Activity context, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdNetwork.ADS_UNITY, "Unity Removed");
    }
}
