/*
 * Starts a purchase of one billing product on a tap. A pro product uses the helper's plain
 * purchase flow and any other type uses the subscription flow with type "subs". Both pass request
 * code 74 and report to the activity's purchaseFinishedListener.
 */
package app.inapp;

import android.view.View;

import app.prefs.BillingInfo;

import billing.IabHelper;

class PurchaseClickListener implements View.OnClickListener
{
    final BillingDetailActivity activity;
    final BillingInfo product;

    PurchaseClickListener(BillingDetailActivity activity, BillingInfo billingInfo)
    {
        this.activity = activity;
        product = billingInfo;
    }

    @Override
    public void onClick(View v)
    {
        if (product.billingType.equalsIgnoreCase("pro"))
        {
            try
            {
                activity.iabHelper.launchPurchaseFlow(activity, product.productId, 74, activity.purchaseFinishedListener, "");
            } catch (IabHelper.IabException e)
            {
                e.printStackTrace();
            }
        } else
        {
            // Non-pro products stop here, with only a console message, when the helper reports
            // that subscriptions are unsupported.
            if (!activity.iabHelper.subscriptionsSupported())
            {
                System.out.println("Subscriptions not supported on your device yet. Sorry!");
                return;
            }
            System.out.println("Launching purchase flow for monthly subscription.");
            try
            {
                // Launch exceptions in either branch are printed and swallowed.
                activity.iabHelper.launchPurchaseFlowWithType(activity, product.productId, "subs", null, 74, activity.purchaseFinishedListener, "");
            } catch (IabHelper.IabException e)
            {
                e.printStackTrace();
            }
        }
    }
}
