/*
 * Handles the rate-retry button exactly like the rate button. It calls rateApp on a new AdDialog,
 * then dismisses the dialog.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ads2.AdDialog;

class ExitDialogRateRetryClickListener implements View.OnClickListener {
    final CyvaBex cyvaBex;
    final Context context;
    final Dialog dialog;

    ExitDialogRateRetryClickListener(CyvaBex cyvaBex, Context context, Dialog dialog) {
        this.cyvaBex = cyvaBex;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        new AdDialog().rateApp(context);
        dialog.dismiss();
    }
}
