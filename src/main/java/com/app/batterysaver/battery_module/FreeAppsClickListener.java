/*
 * Click handler for the free apps row of MoreActivity: each click logs an analytics event, then
 * shows the free apps list through a new AdDialog instance.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.ads2.AdDialog;

import com.app.batterysaver.util.AnalyticsLogger;

class FreeAppsClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    FreeAppsClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsLogger.logAnalyticsEvent(moreActivity, "AN_FIREBASE_MORE_FREEAPPS");
        new AdDialog().showFreeApps(moreActivity);
    }
}
