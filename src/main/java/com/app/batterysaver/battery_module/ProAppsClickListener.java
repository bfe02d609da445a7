/*
 * Click handler for the pro apps row of MoreActivity: each click logs an analytics event, then
 * asks the shared AdEngine instance to show the pro apps screen.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.cyvabex.AdEngine;

import com.app.batterysaver.util.AnalyticsLogger;

class ProAppsClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    ProAppsClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsLogger.logAnalyticsEvent(moreActivity, "AN_FIREBASE_MORE_PRO_APPS");
        AdEngine.getInstance().showProApps(moreActivity);
    }
}
