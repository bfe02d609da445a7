/*
 * Forwards every tap on the view it is attached to to the owning billing detail activity's
 * onActionButtonClicked handler.
 */
package app.inapp;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    final BillingDetailActivity activity;

    ActionClickListener(BillingDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onActionButtonClicked();
    }
}
