/*
 * Dismisses the rate-us dialog. It logs an analytics event first, but only when the context is an
 * ExitAdsActivity; other hosts close the dialog without logging.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.app.batterysaver.util.AnalyticsLogger;
import app.ui.ExitAdsActivity;

class RateUsDismissLaterClickListener implements View.OnClickListener {
    final CyvaBex cyvaBex;
    final Context context;
    final Dialog dialog;

    RateUsDismissLaterClickListener(CyvaBex cyvaBex, Context context, Dialog dialog) {
        this.cyvaBex = cyvaBex;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This handler logs the same event name as the plain and no dismiss handlers.
        if (context instanceof ExitAdsActivity) {
            AnalyticsLogger.logAnalyticsEvent(context, "AN_FIREBASE_RATE_US_DISMISS_BTN");
        }
        dialog.dismiss();
    }
}
