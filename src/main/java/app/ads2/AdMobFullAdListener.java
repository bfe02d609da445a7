package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.core.AdNetwork;
import app.ads.SerializableAdListener;

/**
 * Same flow as LaunchFullAdListener, but it reloads through loadAdMobFullAd.
 */
class AdMobFullAdListener extends AdListener {
    final CyvaBex this$0;
    final Context val$context;
    final String val$fullAdId;
    final boolean val$local;
    final SerializableAdListener val$mListener;

    AdMobFullAdListener(CyvaBex this$0, boolean z, SerializableAdListener serializableAdListener, Context context, String str) {
        this.this$0 = this$0;
        this.val$local = z;
        this.val$mListener = serializableAdListener;
        this.val$context = context;
        this.val$fullAdId = str;
    }

    public void onAdLoaded() {
        android.util.Log.d("AdMobAds", "Hello onAdLeftApplication  adclosed >>>>>> 0088" + this.val$local);
        // Only loads with local set notify the listener; background reloads stay silent.
        if (this.val$local) {
            this.val$mListener.onAdOpened();
        }
    }

    public void onAdFailedToLoad(int errCode) {
        if (this.val$local) {
            // The error code is passed on as a decimal string.
            this.val$mListener.onAdFailed(AdNetwork.FULL_ADS_ADMOB, String.valueOf(errCode));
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
        this.val$mListener.onAdClosed();
        // Reloads with local false, so the preload's result is not reported.
        this.this$0.loadAdMobFullAd(this.val$context, this.val$fullAdId, this.val$mListener, false);
    }
}
