package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.app.batterysaver.R;

/**
 * "Loading ad" screen shown while a full ad opens; it closes itself after a second.
 */
public class AdsLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_loading);
        // The Handler uses the looper of the thread running onCreate, here the main thread. The
        // runnable runs after 1000 ms.
        new Handler().postDelayed(new AdsLoadingFinishRunnable(this), 1000);
    }
}
