/*
 * Dialog button handler that cancels the dialog and, when built with finishActivity set, also
 * finishes the screen that owns the dialog.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final CyvaBex cyvaBex;
    final boolean finishActivity;
    final Context context;

    DismissClickListener(CyvaBex cyvaBex, boolean finishActivity, Context context) {
        this.cyvaBex = cyvaBex;
        this.finishActivity = finishActivity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // The cast needs context to be an Activity whenever finishActivity is true; otherwise it
        // throws after the dialog is already cancelled.
        if (finishActivity) {
            ((Activity) context).finish();
        }
    }
}
