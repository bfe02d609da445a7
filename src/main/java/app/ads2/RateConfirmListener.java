/*
 * Dialog button handler that passes the stored context to AdDialog.onRateConfirmed whenever it is
 * clicked, whatever button index the dialog reports.
 */
package app.ads2;

import android.content.Context;
import android.content.DialogInterface;

class RateConfirmListener implements DialogInterface.OnClickListener {

    final AdDialog adDialog;
    final Context context;

    RateConfirmListener(AdDialog adDialog, Context context) {
        this.adDialog = adDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        adDialog.onRateConfirmed(context);
    }
}
