/*
 * Click handler for the share row of MoreActivity: each click logs an analytics event, starts
 * sharing through a new AdDialog instance, then requests a full-screen ad from AdEngine.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.cyvabex.AdEngine;
import app.ads2.AdDialog;

import com.app.batterysaver.util.AnalyticsLogger;

class ShareAppsClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    ShareAppsClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsLogger.logAnalyticsEvent(moreActivity, "AN_FIREBASE_MORE_SHARE_APPS");
        new AdDialog().shareApp(moreActivity);
        AdEngine.getInstance().showFullAds(moreActivity, false);

    }
}
