/*
 * Click handler for the rate-us row of MoreActivity: each click logs an analytics event, shows the
 * rate-us prompt from a new CyvaBex instance, then asks AdEngine for a full-screen ad.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.cyvabex.CyvaBex;
import app.cyvabex.AdEngine;

import com.app.batterysaver.util.AnalyticsLogger;

class RateUsClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    RateUsClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsLogger.logAnalyticsEvent(moreActivity, "AN_FIREBASE_MORE_RATEUS");
        new CyvaBex().showRateUs(moreActivity);
        AdEngine.getInstance().showFullAds(moreActivity, false);
    }
}
