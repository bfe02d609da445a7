/*
 * Handles a close the same way as the full-ad close listener. The difference is that the
 * replacement request goes through CyvaBex.loadLaunchAd with the same context, ad id and listener.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.ads.SerializableAdListener;

class AdMobLaunchAdCloseListener extends AdListener {
    final CyvaBex cyvaBex;
    final Context context;
    final String fullAdId;
    final SerializableAdListener listener;

    AdMobLaunchAdCloseListener(CyvaBex cyvaBex, SerializableAdListener serializableAdListener, Context context, String fullAdId) {
        this.cyvaBex = cyvaBex;
        this.listener = serializableAdListener;
        this.context = context;
        this.fullAdId = fullAdId;
    }

    public void onAdClosed() {
        Log.d("AdMobAds", " NewEngine loadFullAdsOnLaunch Meenu admob_showFullAds closed ");
        super.onAdClosed();
        // The caller is told of the close first. The next launch load is requested only
        // afterwards, with false as its last argument.
        this.listener.onAdClosed();
        this.cyvaBex.loadLaunchAd(this.context, this.fullAdId, this.listener, false);
    }
}
