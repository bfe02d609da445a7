/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else, whatever button
 * index it receives.
 */
package app.ads2;

import android.content.DialogInterface;

class FeedbackLaterListener implements DialogInterface.OnClickListener {

    final AdDialog adDialog;

    FeedbackLaterListener(AdDialog adDialog) {
        this.adDialog = adDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
