/*
 * Closes the owning billing detail activity by calling finish whenever the view it is attached to
 * is tapped.
 */
package app.inapp;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final BillingDetailActivity activity;

    BackClickListener(BillingDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
