/*
 * Follows one AdMob full-screen ad request on behalf of a SerializableAdListener. The local flag
 * decides whether load success and load failure are reported at all. Every close is reported and
 * starts a fresh request through CyvaBex.loadAdMobFullAd with the same context and ad id, so the
 * same listener object is reused across loads.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.core.AdNetwork;
import app.ads.SerializableAdListener;

class AdMobFullAdListener extends AdListener {
    final CyvaBex cyvaBex;
    final Context context;
    final String fullAdId;
    final boolean local;
    final SerializableAdListener listener;

    AdMobFullAdListener(CyvaBex cyvaBex, boolean local, SerializableAdListener serializableAdListener, Context context, String fullAdId) {
        this.cyvaBex = cyvaBex;
        this.local = local;
        this.listener = serializableAdListener;
        this.context = context;
        this.fullAdId = fullAdId;
    }

    public void onAdLoaded() {
        android.util.Log.d("AdMobAds", "Hello onAdLeftApplication  adclosed >>>>>> 0088" + this.local);
        // Load success reaches the listener as onAdOpened rather than as a separate loaded event,
        // and only when local is true.
        if (this.local) {
            this.listener.onAdOpened();
        }
    }

    public void onAdFailedToLoad(int errCode) {
        if (this.local) {
            // The numeric code is sent as text under the full-ad AdMob network, so error code 0
            // becomes "0".
            this.listener.onAdFailed(AdNetwork.FULL_ADS_ADMOB, String.valueOf(errCode));
        }
    }

    public void onAdLeftApplication() {
        android.util.Log.d("AdMobAds", "Hello onAdLeftApplication  adclosed >>>>>>");
    }

    public void onAdOpened() {
        android.util.Log.d("AdMobAds", "Hello onAdLeftApplication  adclosed >>>>>> 0099");
    }

    public void onAdClosed() {
        android.util.Log.d("AdMobAds", "Hello onAdLeftApplication  adclosed >>>>>> 002");
        this.listener.onAdClosed();
        this.cyvaBex.loadAdMobFullAd(this.context, this.fullAdId, this.listener, false);
    }
}
