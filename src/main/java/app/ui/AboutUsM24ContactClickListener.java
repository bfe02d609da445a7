/*
 * Hands the activity to AdDialog's feedback flow whenever the bound view is tapped; the tapped
 * view's id is never checked.
 */
package app.ui;

import android.view.View;

import app.ads2.AdDialog;

class AboutUsM24ContactClickListener implements View.OnClickListener {
    final AboutUsActivityM24 activity;

    AboutUsM24ContactClickListener(AboutUsActivityM24 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AdDialog().sendFeedback(activity);
    }
}
