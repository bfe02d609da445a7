package app.ads2;

import android.view.View;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import app.Logger;
import app.core.AdNetwork;
import app.ads.AppAdsListener;

/**
 * Shows the StartApp banner only once it has been received.
 */
class StartupBannerListener implements BannerListener {
    final Banner banner;
    final AppAdsListener listener;
    final StartupAdsProvider provider;

    StartupBannerListener(StartupAdsProvider provider, Banner banner, AppAdsListener appAdsListener) {
        this.provider = provider;
        this.banner = banner;
        this.listener = appAdsListener;
    }

    public void onFailedToReceiveAd(View view) {
        // Only failure is forwarded; success is not reported to the listener.
        this.listener.onAdFailed(AdNetwork.ADS_STARTUP, "Startup Banner Failed");
        Logger.print("StartupAdsProvider.onFailedToReceiveAd ");
    }

    public void onReceiveAd(View view) {
        Logger.print("StartupAdsProvider.onReceiveAd ");
        this.banner.showBanner();
    }

    public void onImpression(View view) {
    }

    public void onClick(View view) {
        Logger.print("StartupAdsProvider.onClick ");
    }
}
