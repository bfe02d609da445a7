/*
 * Closes the full-screen ad host when an exit ad is dismissed, then hands that activity to the ad
 * engine's exit handling.
 */
package com.app.batterysaver.engine;

import app.cyvabex.AdEngine;

import app.ads.Clickable;

class AdClosedExitCallback implements Clickable {
    final TransLaunchFullAdsActivity activity;

    AdClosedExitCallback(TransLaunchFullAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
        AdEngine.getInstance().handleExit(activity);
    }
}
