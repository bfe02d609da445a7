package app.ads2;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Forwards only the hide event, as a close, to the listener held by the owning
 * StartAppFullAdListener.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppFullAdListener fullAdListener;

    StartAppDisplayListener(StartAppFullAdListener fullAdListener) {
        this.fullAdListener = fullAdListener;
    }

    public void adHidden(Ad ad) {
        System.out.println("StartAppAdsProvider.adHidden");
        // Hiding is reported as closed, whatever the reason.
        this.fullAdListener.listener.onAdClosed();
    }

    /**
     * Display is only logged. The open was already reported by StartAppFullAdListener.
     */
    public void adDisplayed(Ad ad) {
        System.out.println("StartAppAdsProvider.adDisplayed");
    }

    /**
     * Clicks are not forwarded.
     */
    public void adClicked(Ad ad) {
    }

    /**
     * If the ad is never displayed, no close follows, so the listener hears only onAdOpened.
     */
    public void adNotDisplayed(Ad ad) {
    }
}
