/*
 * Receives the ads SDK's initialization-complete callback for a NativeAdLoader and does nothing
 * with the reported status.
 */
package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class InitListener implements OnInitializationCompleteListener {
    final NativeAdLoader loader;

    InitListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
