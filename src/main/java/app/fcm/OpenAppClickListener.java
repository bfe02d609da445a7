/*
 * Click handler that starts AppConstants.OPEN_ACTION with the package-name category and stores the
 * Intent in the activity's intent field.
 */
package app.fcm;

import android.content.Intent;
import android.view.View;

import app.prefs.AppConstants;

/**
 * Opens the app via AppConstants.OPEN_ACTION and closes the NotificationTypeFour screen.
 */
class OpenAppClickListener implements View.OnClickListener {


    final NotificationTypeFour activity;

    OpenAppClickListener(NotificationTypeFour notificationTypeFour) {
        activity = notificationTypeFour;
    }


    @Override
    public void onClick(View v) {
        // clickType and clickValue are static on NotificationTypeFour, so they hold whatever was
        // last set. Extras are attached only when both are non-null; for example, clickType set
        // with clickValue null opens with no extras.
        if (NotificationTypeFour.clickType != null && NotificationTypeFour.clickValue != null) {
            activity.intent = new Intent(AppConstants.OPEN_ACTION);
            // In implicit Intent resolution, only activities whose filters declare this category
            // can match.
            activity.intent.addCategory(activity.getPackageName());
            activity.intent.putExtra("click_type", NotificationTypeFour.clickType);
            activity.intent.putExtra("click_value", NotificationTypeFour.clickValue);
            activity.startActivity(activity.intent);
            // Called after startActivity, so the notification screen closes once the launch has
            // been requested.
            activity.finish();
        } else {
            activity.intent = new Intent(AppConstants.OPEN_ACTION);
            activity.intent.addCategory(activity.getPackageName());
            activity.startActivity(activity.intent);
            activity.finish();
        }


    }
}
