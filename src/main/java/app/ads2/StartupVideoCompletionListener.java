package app.ads2;

import com.startapp.sdk.adsbase.VideoListener;

/**
 * Completion is ignored; no reward or callback follows.
 */
class StartupVideoCompletionListener implements VideoListener {
    final StartupAdsProvider this$0;

    StartupVideoCompletionListener(StartupAdsProvider this$0) {
        this.this$0 = this$0;
    }

    public void onVideoCompleted() {
    }
}
