/*
 * Receives the ads SDK's initialization-complete callback for a CyvaBex instance and does nothing
 * with the reported status.
 */
package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MobInitListener implements OnInitializationCompleteListener {
    final CyvaBex cyvaBex;

    MobInitListener(CyvaBex cyvaBex) {
        this.cyvaBex = cyvaBex;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
