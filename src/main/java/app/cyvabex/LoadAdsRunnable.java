/*
 * Wraps AdEngine.loadAds for one Activity in a Runnable so the load can be scheduled or run later.
 */
package app.cyvabex;

import android.app.Activity;

class LoadAdsRunnable implements Runnable {

    final AdEngine adEngine;
    final Activity context;

    LoadAdsRunnable(AdEngine adEngine, Activity context) {
        this.adEngine = adEngine;
        this.context = context;
    }

    @Override
    public void run() {
        adEngine.loadAds(context);
    }
}
