/*
 * On each click, registers the stored layout for interaction with the native ad in the static
 * StartAppAdsProvider.nativeAd field. Registration therefore happens at click time, not at
 * construction.
 */
package app.ads2;

import android.view.View;
import android.widget.LinearLayout;

class NativeClickListener implements View.OnClickListener {
    final NativeAdHolder holder;
    final LinearLayout adViewLayout;

    NativeClickListener(NativeAdHolder holder, LinearLayout linearLayout) {
        this.holder = holder;
        this.adViewLayout = linearLayout;
    }

    public void onClick(View view) {
        StartAppAdsProvider.nativeAd.registerViewForInteraction(this.adViewLayout);
    }
}
