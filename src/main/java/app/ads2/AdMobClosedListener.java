package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.ads.SerializableAdListener;

/**
 * Close-only listener; every close triggers a silent preload of the next full ad.
 */
class AdMobClosedListener extends AdListener {
    final CyvaBex this$0;
    final Context val$context;
    final String val$fullAdId;
    final SerializableAdListener val$listener;

    AdMobClosedListener(CyvaBex this$0, SerializableAdListener serializableAdListener, Context context, String str) {
        this.this$0 = this$0;
        this.val$listener = serializableAdListener;
        this.val$context = context;
        this.val$fullAdId = str;
    }

    public void onAdClosed() {
        Log.d("AdMobAds", " NewEngine loadFullAdsOnLaunch Meenu admob_showFullAds closed ");
        // The superclass is called before the listener and the reload.
        super.onAdClosed();
        this.val$listener.onAdClosed();
        // Passing false keeps the reload from calling onAdOpened or onAdFailed.
        this.this$0.loadFullAd(this.val$context, this.val$fullAdId, this.val$listener, false);
    }
}
