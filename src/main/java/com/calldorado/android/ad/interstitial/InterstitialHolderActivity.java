/*
 * Activity that shows the interstitial already loaded for the zone in its INTERSTITIAL_ZONE extra.
 * It finishes immediately if the zone, its list or its loader is missing, or if show() returns
 * false. Otherwise it waits for the dismissal callback, then destroys the loader and removes it
 * from the controller's shared list before finishing.
 */
package com.calldorado.android.ad.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calldorado.android.CalldoradoLog;

public class InterstitialHolderActivity extends Activity {
    private static final String TAG = "InterstitialHolderActivity";
    /**
     * Read from the FROM_SETTINGS extra and used only in log messages.
     */
    private boolean fromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String zone = getIntent().getStringExtra("INTERSTITIAL_ZONE");
        fromSettings = getIntent().getBooleanExtra("FROM_SETTINGS", false);

        CalldoradoLog.d(TAG, "zone=" + zone);
        CalldoradoLog.d(TAG, "fromSettings=" + fromSettings);

        if (zone != null) {

            InterstitialLoaderList interstitialLoaderList =
                    InterstitialController.getInstance(this).getLoaders();

            if(interstitialLoaderList == null || interstitialLoaderList.getLoader(zone) == null) {
                CalldoradoLog.e(TAG, "Interstitial lists zone empty or null. Finishing activity");
                finish();
            } else {
                InterstitialSerialLoader loader = interstitialLoaderList.getLoader(zone);
                if (loader != null) {
                    // The listener must be attached before show() so the dismissal reaches this
                    // activity. If the loader has no current interstitial, setEventListener only
                    // logs and no callbacks arrive.
                    loader.setEventListener(new InterstitialEventListener() {
                        @Override
                        public void onInterstitialShown() {

                        }

                        @Override
                        public void onInterstitialError(int code) {

                        }

                        // Destroying the loader and removing it from the shared list stops a later
                        // show() for this zone from reusing it.
                        @Override
                        public void onInterstitialDismissed() {
                            CalldoradoLog.d(TAG, "Finishing Interstitial holder activity. " +
                                    "Rearranging = " + fromSettings);

                            loader.destroy();
                            interstitialLoaderList.remove(loader);
                            finish();
                        }
                    });

                    // show() returns false when there is no interstitial, when it was already
                    // shown, or when it has expired. The expired case starts a reload, but this
                    // activity still finishes.
                    boolean showing = loader.show();
                    if (!showing) {
                        finish();
                    }
                } else {
                    CalldoradoLog.e(TAG, "InterstitialSerialLoader is null. Finishing activity");
                    finish();
                }
            }

        } else {
            CalldoradoLog.e(TAG, "Zone is null, finishing...");
            finish();
        }

        // This layout is set even when finish() was already called above. While the ad is up, a
        // tap anywhere on the full-screen frame also finishes the activity.
        FrameLayout layout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(layout);
    }
}
