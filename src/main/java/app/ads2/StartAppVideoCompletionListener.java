/*
 * Receives StartApp's video-completed callback and does nothing with it; the provider reference is
 * only stored.
 */
package app.ads2;

import com.startapp.sdk.adsbase.VideoListener;

class StartAppVideoCompletionListener implements VideoListener {
    final StartAppAdsProvider provider;

    StartAppVideoCompletionListener(StartAppAdsProvider provider) {
        this.provider = provider;
    }

    public void onVideoCompleted() {
    }
}
