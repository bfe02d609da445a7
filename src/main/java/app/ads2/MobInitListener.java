package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization result is ignored; nothing waits on completion.
 */
class MobInitListener implements OnInitializationCompleteListener {
    final CyvaBex this$0;

    MobInitListener(CyvaBex this$0) {
        this.this$0 = this$0;
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
