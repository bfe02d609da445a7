package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.core.AdNetwork;
import app.ads.SerializableAdListener;

/**
 * Full-ad callbacks; only loads with local set report loaded or failed, but every close is
 * reported.
 */
class LaunchFullAdListener extends AdListener {
    final CyvaBex this$0;
    final Context val$context;
    final boolean val$local;
    final String val$mFullAdId;
    final SerializableAdListener val$mListener;

    LaunchFullAdListener(CyvaBex this$0, boolean z, SerializableAdListener serializableAdListener, Context context, String str) {
        this.this$0 = this$0;
        this.val$local = z;
        this.val$mListener = serializableAdListener;
        this.val$context = context;
        this.val$mFullAdId = str;
    }

    public void onAdLoaded() {
        // Opened is reported on load, not when the ad is actually shown.
        if (this.val$local) {
            this.val$mListener.onAdOpened();
        }
    }

    public void onAdFailedToLoad(int errCode) {
        if (this.val$local) {
            this.val$mListener.onAdFailed(AdNetwork.FULL_ADS_ADMOB, String.valueOf(errCode));
        }
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
        Log.d("AHandler", "NewEngine loadFullAdsOnLaunch onAdClosed >> ");
        this.val$mListener.onAdClosed();
        // Preloads the next ad with local false, so that load's success or failure stays silent.
        this.this$0.loadFullAd(this.val$context, this.val$mFullAdId, this.val$mListener, false);
    }
}
