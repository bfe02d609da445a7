/*
 * Handles a video controller's end-of-video event by calling the default callback and adding no
 * behavior of its own.
 */
package app.ads2;

import com.google.android.gms.ads.VideoController;

class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    final NativeAdLoader loader;

    VideoEndCallback(NativeAdLoader loader) {
        this.loader = loader;
    }

    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
