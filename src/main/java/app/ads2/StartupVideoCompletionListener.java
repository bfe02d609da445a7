package app.ads2;

import com.startapp.sdk.adsbase.VideoListener;

/**
 * Completion is ignored; no reward or callback follows.
 */
class StartupVideoCompletionListener implements VideoListener {
    final StartupAdsProvider provider;

    StartupVideoCompletionListener(StartupAdsProvider provider) {
        this.provider = provider;
    }

    public void onVideoCompleted() {
    }
}
