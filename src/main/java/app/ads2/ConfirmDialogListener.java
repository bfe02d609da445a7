package app.ads2;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Hands the confirm action to AdDialog using the context captured at construction.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final AdDialog adDialog;
    final Context context;

    ConfirmDialogListener(AdDialog adDialog, Context context) {
        this.adDialog = adDialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        adDialog.onConfirmClicked(context);
    }
}
