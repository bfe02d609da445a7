/*
 * Reacts to the close of a full-screen AdMob ad. It tells the caller the ad closed, then asks
 * CyvaBex to load the next full ad with the same context, ad id and listener.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.ads.SerializableAdListener;

/**
 * Close-only listener that reloads through loadAdMobFullAd instead of loadLaunchAd.
 */
class AdMobFullAdCloseListener extends AdListener {
    final CyvaBex cyvaBex;
    final Context context;
    final String fullAdId;
    final SerializableAdListener listener;

    AdMobFullAdCloseListener(CyvaBex cyvaBex, SerializableAdListener serializableAdListener, Context context, String fullAdId) {
        this.cyvaBex = cyvaBex;
        this.listener = serializableAdListener;
        this.context = context;
        this.fullAdId = fullAdId;
    }

    public void onAdClosed() {
        Log.d("AdMobAds", " NewEngine loadFullAdsOnLaunch Meenu admob_showFullAds closed ");
        super.onAdClosed();
        this.listener.onAdClosed();
        // This runs after the caller's close callback, so the caller hears of the close before the
        // replacement load is requested. false is passed as the last argument.
        this.cyvaBex.loadAdMobFullAd(this.context, this.fullAdId, this.listener, false);
    }
}
