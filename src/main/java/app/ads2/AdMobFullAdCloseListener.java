package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.ads.SerializableAdListener;

/**
 * Close-only listener that reloads through loadAdMobFullAd instead of loadFullAd.
 */
class AdMobFullAdCloseListener extends AdListener {
    final CyvaBex this$0;
    final Context val$context;
    final String val$fullAdId;
    final SerializableAdListener val$listener;

    AdMobFullAdCloseListener(CyvaBex this$0, SerializableAdListener serializableAdListener, Context context, String str) {
        this.this$0 = this$0;
        this.val$listener = serializableAdListener;
        this.val$context = context;
        this.val$fullAdId = str;
    }

    public void onAdClosed() {
        Log.d("AdMobAds", " NewEngine loadFullAdsOnLaunch Meenu admob_showFullAds closed ");
        super.onAdClosed();
        this.val$listener.onAdClosed();
        // Passing false keeps the reload's success or failure from reaching the listener.
        this.this$0.loadAdMobFullAd(this.val$context, this.val$fullAdId, this.val$listener, false);
    }
}
