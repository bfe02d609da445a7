/*
 * StartApp's load callback for native ads. On success it stores the first received ad in
 * StartAppAdsProvider's shared static field, builds a vertical title-and-description layout from
 * it and hands the layout to the app listener. On failure it passes the SDK's error message to the
 * listener.
 */
package app.ads2;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import app.ads.AppAdsListener;
import app.core.AdNetwork;

/**
 * Builds the view of a received StartApp native ad; a tap registers it for interaction.
 */
class NativeAdHolder implements AdEventListener {
    private final StartAppNativeAd ad;
    private final Activity activity;
    private final AppAdsListener listener;

    NativeAdHolder(StartAppNativeAd ad, Activity activity, AppAdsListener listener) {
        this.ad = ad;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onReceiveAd(Ad received) {
        // Only the first ad is taken; the field is static and shared, so a later native load
        // overwrites the ad stored by an earlier one.
        StartAppAdsProvider.nativeAd = ad.getNativeAds().get(0);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(StartAppAdsProvider.nativeAd.getTitle());
        TextView description = new TextView(activity);
        description.setText(StartAppAdsProvider.nativeAd.getDescription());
        layout.addView(title);
        layout.addView(description);
        // The click listener gets this holder and the layout it is attached to.
        layout.setOnClickListener(new NativeClickListener(this, layout));
        listener.onAdLoaded(layout);
    }

    @Override
    public void onFailedToReceiveAd(Ad received) {
        // Reported under ADS_STARTUP, the banner/native network value used for StartApp here.
        listener.onAdFailed(AdNetwork.ADS_STARTUP, received.getErrorMessage());
    }
}
