/*
 * Reacts to StartApp banner events for an AppAdsListener. A received ad is shown at once on the
 * held Banner, and a failure is reported under ADS_STARTUP with a fixed message. Success is only
 * logged and never forwarded to the listener; an impression does nothing and a click only writes a
 * log line.
 */
package app.ads2;

import android.view.View;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import app.Logger;
import app.core.AdNetwork;
import app.ads.AppAdsListener;

class StartAppBannerListener implements BannerListener {
    final Banner banner;
    final AppAdsListener listener;
    final StartAppAdsProvider provider;

    StartAppBannerListener(StartAppAdsProvider provider, Banner banner, AppAdsListener appAdsListener) {
        this.provider = provider;
        this.banner = banner;
        this.listener = appAdsListener;
    }

    public void onFailedToReceiveAd(View view) {
        this.listener.onAdFailed(AdNetwork.ADS_STARTUP, "Startup Banner Failed");
        Logger.print("StartAppAdsProvider.onFailedToReceiveAd ");
    }

    public void onReceiveAd(View view) {
        Logger.print("StartAppAdsProvider.onReceiveAd ");
        this.banner.showBanner();
    }

    public void onImpression(View view) {
    }

    public void onClick(View view) {
        Logger.print("StartAppAdsProvider.onClick ");
    }
}
