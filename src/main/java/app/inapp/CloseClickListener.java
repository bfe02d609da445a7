/*
 * Finishes the owning billing detail activity on any tap, whichever view the listener is attached
 * to.
 */
package app.inapp;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final BillingDetailActivity activity;

    CloseClickListener(BillingDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
