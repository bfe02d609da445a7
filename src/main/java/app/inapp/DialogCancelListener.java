/*
 * On a tap, cancels the dialog it was built with and then finishes the owning billing detail
 * activity, so both close together in that order.
 */
package app.inapp;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener
{
    final BillingDetailActivity activity;
    final Dialog dialog;

    DialogCancelListener(BillingDetailActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.cancel();
        activity.finish();
    }
}
