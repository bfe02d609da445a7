/*
 * Follows one AdMob launch-ad request for a SerializableAdListener. When local is true, load
 * success is reported as onAdOpened and load failure as a FULL_ADS_ADMOB failure with the numeric
 * code as text; otherwise both are silent. Every close is reported and then starts a new
 * CyvaBex.loadLaunchAd with the same context, ad id and listener.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.core.AdNetwork;
import app.ads.SerializableAdListener;

class LaunchFullAdListener extends AdListener {
    final CyvaBex cyvaBex;
    final Context context;
    final boolean local;
    final String fullAdId;
    final SerializableAdListener listener;

    LaunchFullAdListener(CyvaBex cyvaBex, boolean local, SerializableAdListener serializableAdListener, Context context, String fullAdId) {
        this.cyvaBex = cyvaBex;
        this.local = local;
        this.listener = serializableAdListener;
        this.context = context;
        this.fullAdId = fullAdId;
    }

    public void onAdLoaded() {
        if (this.local) {
            this.listener.onAdOpened();
        }
    }

    public void onAdFailedToLoad(int errCode) {
        if (this.local) {
            this.listener.onAdFailed(AdNetwork.FULL_ADS_ADMOB, String.valueOf(errCode));
        }
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
        Log.d("AHandler", "NewEngine loadFullAdsOnLaunch onAdClosed >> ");
        this.listener.onAdClosed();
        this.cyvaBex.loadLaunchAd(this.context, this.fullAdId, this.listener, false);
    }
}
