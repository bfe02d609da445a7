/*
 * Success callback for rectangle native ad requests. It stores the received ad as the loader's
 * cached ad, inflates the rectangle layout, and has the loader fill it. It then hands a
 * LinearLayout wrapping that view to the listener, if there is one.
 */
package app.ads2;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.AppAdsListener;
import com.app.batterysaver.R;

class RectangleAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final NativeAdLoader loader;
    final Activity context;
    final AppAdsListener listener;

    RectangleAdLoadedListener(NativeAdLoader loader, Activity context, AppAdsListener listener) {
        this.loader = loader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Stored so the next loadNativeAd or loadRectangleAd call can render this ad at once
        // instead of waiting for a request.
        loader.nativeAd = unifiedNativeAd;

        LinearLayout linearLayout = new LinearLayout(context);
        // Inflating against the container without attaching gives the view its layout params
        // before addView.
        UnifiedNativeAdView adview = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.ad_admob_native_rectangle, linearLayout, false);
        loader. populateRectangleAdView(unifiedNativeAd, adview);
        linearLayout.addView(adview);

        if (listener != null) listener.onAdLoaded(linearLayout);
    }
}
