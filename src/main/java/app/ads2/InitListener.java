package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization result is ignored.
 */
class InitListener implements OnInitializationCompleteListener {
    final NativeAdLoader this$0;

    InitListener(NativeAdLoader this$0) {
        this.this$0 = this$0;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
