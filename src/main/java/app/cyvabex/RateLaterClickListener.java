/*
 * View click handler that dismisses the given dialog and then starts a new AdDialog's rateApp with
 * the same context, the same steps RateUsClickListener takes.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ads2.AdDialog;

class RateLaterClickListener implements View.OnClickListener {

    final CyvaBex cyvaBex;
    final Dialog dialog;
    final Context context;

    RateLaterClickListener(CyvaBex cyvaBex, Dialog dialog, Context context) {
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
