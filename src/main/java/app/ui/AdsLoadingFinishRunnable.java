/*
 * Finishes AdsLoadingActivity when run, so whoever schedules this runnable decides when the
 * loading screen closes.
 */
package app.ui;

class AdsLoadingFinishRunnable implements Runnable {
    final AdsLoadingActivity activity;

    AdsLoadingFinishRunnable(AdsLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
