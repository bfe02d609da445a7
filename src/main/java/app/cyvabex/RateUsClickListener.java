/*
 * Rate-us button handler. It dismisses the dialog first, then hands the context to a new
 * AdDialog's rateApp, so the rating flow starts with the dialog already closed.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ads2.AdDialog;

class RateUsClickListener implements View.OnClickListener {

    final CyvaBex cyvaBex;
    final Dialog dialog;
    final Context context;

    RateUsClickListener(CyvaBex cyvaBex, Dialog dialog, Context context) {
        this.cyvaBex = cyvaBex;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new AdDialog().rateApp(context);
    }
}
