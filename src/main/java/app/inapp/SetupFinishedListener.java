/*
 * Continues billing startup once the helper finishes setup. On success, and only while the
 * activity still holds a helper, it starts an asynchronous inventory query reported to the
 * activity's inventoryListener; failures are only logged.
 */
package app.inapp;

import app.Logger;

import billing.IabHelper;
import billing.IabResult;

class SetupFinishedListener implements IabHelper.SetupFinishedListener
{
    final BillingDetailActivity activity;

    SetupFinishedListener(BillingDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result)
    {
        Logger.print("Setup finished.");
        if (!result.isSuccess())
        {
            Logger.print("Problem setting up in-app billing: " + result);
            return;
        }
        if (activity.iabHelper == null)
        {
            return;
        }
        Logger.print("Setup successful. Querying inventory.");
        try
        {
            // An exception thrown while starting the query is logged and swallowed, so setup ends
            // without an inventory result.
            activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
        }
        catch (IabHelper.IabException e)
        {
            Logger.print("Exception onTABSetupFinised " + e);
            e.printStackTrace();
        }
    }
}
