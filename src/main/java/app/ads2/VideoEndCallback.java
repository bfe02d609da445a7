package app.ads2;

import com.google.android.gms.ads.VideoController;

/**
 * Video end only calls the superclass; nothing further happens.
 */
class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    final NativeAdLoader this$0;

    VideoEndCallback(NativeAdLoader this$0) {
        this.this$0 = this$0;
    }

    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
