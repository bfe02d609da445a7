package app.ads2;

import android.view.View;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import app.Logger;
import app.core.AdNetwork;
import app.ads.AdListener2;

/**
 * Shows the StartApp banner only once it has been received.
 */
class StartupBannerListener implements BannerListener {
    final Banner val$banner;
    final AdListener2 val$listener;
    final StartupAdsProvider this$0;

    StartupBannerListener(StartupAdsProvider this$0, Banner banner, AdListener2 appAdsListener) {
        this.this$0 = this$0;
        this.val$banner = banner;
        this.val$listener = appAdsListener;
    }

    public void onFailedToReceiveAd(View view) {
        // Only failure is forwarded; success is not reported to the listener.
        this.val$listener.onAdFailed(AdNetwork.ADS_STARTUP, "Startup Banner Failed");
        Logger.print("StartupAdsProvider.onFailedToReceiveAd ");
    }

    public void onReceiveAd(View view) {
        Logger.print("StartupAdsProvider.onReceiveAd ");
        this.val$banner.showBanner();
    }

    public void onImpression(View view) {
    }

    public void onClick(View view) {
        Logger.print("StartupAdsProvider.onClick ");
    }
}
