/*
 * Handles the exit dialog's feedback button. It dismisses the dialog first, then opens feedback
 * through a new AdDialog, using the context it was given.
 */
package app.cyvabex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.ads2.AdDialog;

class ExitDialogFeedbackClickListener implements View.OnClickListener {
    final CyvaBex cyvaBex;
    final Dialog dialog;
    final Context context;

    ExitDialogFeedbackClickListener(CyvaBex cyvaBex, Dialog dialog, Context context) {
        this.cyvaBex = cyvaBex;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new AdDialog().sendFeedback(context);
    }
}
