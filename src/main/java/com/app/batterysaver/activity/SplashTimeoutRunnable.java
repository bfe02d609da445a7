/*
 * Fallback fired after the splash's 6000 ms delay; navigateToNext ignores it if the splash has
 * already moved on.
 */
package com.app.batterysaver.activity;

class SplashTimeoutRunnable implements Runnable {
    final SplashActivityV3 splashActivity;

    SplashTimeoutRunnable(SplashActivityV3 activity) {
        this.splashActivity = activity;
    }

    @Override
    public void run() {
        splashActivity.navigateToNext();
    }
}
