/*
 * Handles the exit dialog's rate button. It starts rating through a new AdDialog, and only after
 * that dismisses the dialog.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ads2.AdDialog;

class ExitDialogRateClickListener implements View.OnClickListener {
    final CyvaBex cyvaBex;
    final Context context;
    final Dialog dialog;

    ExitDialogRateClickListener(CyvaBex cyvaBex, Context context, Dialog dialog) {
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
