package app.ads2;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Forwards only the hide event, as a close, to the listener held by the owning
 * StartupFullAdListener.
 */
class StartupDisplayListener implements AdDisplayListener {
    final StartupFullAdListener fullAdListener;

    StartupDisplayListener(StartupFullAdListener fullAdListener) {
        this.fullAdListener = fullAdListener;
    }

    public void adHidden(Ad ad) {
        System.out.println("StartupAdsProvider.adHidden");
        // Hiding is reported as closed, whatever the reason.
        this.fullAdListener.listener.onAdClosed();
    }

    public void adDisplayed(Ad ad) {
        System.out.println("StartupAdsProvider.adDisplayed");
    }

    public void adClicked(Ad ad) {
    }

    public void adNotDisplayed(Ad ad) {
    }
}
