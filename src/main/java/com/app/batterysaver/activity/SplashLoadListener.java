/*
 * Called back from AdEngine.loadAds. When consent is not pending, it moves the splash on and
 * cancels the queued timeout. While consent is pending it does nothing, leaving navigation to the
 * start tap.
 */
package com.app.batterysaver.activity;

import app.ads.Reloadable;

class SplashLoadListener implements Reloadable {
    final SplashActivityV3 splashActivity;

    SplashLoadListener(SplashActivityV3 activity) {
        this.splashActivity = activity;
    }

    @Override
    public void reload() {
        if (!splashActivity.consentHelper.isConsentPending()) {
            splashActivity.navigateToNext();
            try {
                if (splashActivity.splashHandler != null)
                    splashActivity.splashHandler.removeCallbacks(splashActivity.timeoutRunnable);
            } catch (Exception e) {
                System.out.println("exception splash 1 " + e);
            }
        }
    }
}
