/*
 * Click handler for the About Us row of MoreActivity: each click logs an analytics event, then
 * asks the shared AdEngine instance to show the About Us screen for that activity.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.cyvabex.AdEngine;

import com.app.batterysaver.util.AnalyticsLogger;

class AboutUsClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    AboutUsClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsLogger.logAnalyticsEvent(moreActivity, "AN_FIREBASE_MORE_ABOUTUS");
        AdEngine.getInstance().showAboutUs(moreActivity);
    }
}
