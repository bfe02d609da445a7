/*
 * Runnable that calls AdEngine.showLaunchAd with the stored context and Reloadable when it is run.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Context;

import app.ads.Reloadable;

class ShowLaunchAdRunnable implements Runnable {

        final AdEngine adEngine;
        final Context context;
        final Reloadable listener;

        ShowLaunchAdRunnable(AdEngine adEngine, Context context, Reloadable listener) {
            this.adEngine = adEngine;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The context is stored as a Context but cast to Activity here, so it must be an
            // Activity at run time.
            adEngine.showLaunchAd((Activity) context, listener);
        }
    }
