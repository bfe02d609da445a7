/*
 * Click handler for the feedback row of MoreActivity: each click logs an analytics event, then
 * opens the feedback flow through a new AdDialog instance.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.ads2.AdDialog;

import com.app.batterysaver.util.AnalyticsLogger;

class FeedbackClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    FeedbackClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsLogger.logAnalyticsEvent(moreActivity, "AN_FIREBASE_MORE_FEEDBACK");
        new AdDialog().sendFeedback(moreActivity);
    }
}
