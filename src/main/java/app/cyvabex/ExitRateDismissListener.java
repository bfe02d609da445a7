/*
 * Handles the rating dialog's dismiss button. It records an analytics event only when the context
 * is an ExitAdsActivity, then dismisses the dialog in every case.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.app.batterysaver.util.AnalyticsLogger;
import app.ui.ExitAdsActivity;

/**
 * Click listener for dismiss app rating button
 */
class ExitRateDismissListener implements View.OnClickListener {

    final CyvaBex cyvaBex;
    final Context context;
    final Dialog dialog;

    ExitRateDismissListener(CyvaBex cyvaBex, Context context, Dialog dialog) {
        this.cyvaBex = cyvaBex;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Other contexts skip the event, so it is logged only for the exit screen.
        if (context instanceof ExitAdsActivity) {
            AnalyticsLogger.logAnalyticsEvent(context, "AN_FIREBASE_RATE_US_DISMISS_BTN");
        }
        dialog.dismiss();
    }
}
