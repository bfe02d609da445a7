/*
 * Click handler that closes the NotificationTypeFour activity passed to it, whichever view was
 * clicked.
 */
package app.fcm;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final NotificationTypeFour activity;

    FinishClickListener(NotificationTypeFour notificationTypeFour) {
        this.activity = notificationTypeFour;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
