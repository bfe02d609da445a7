/*
 * Handles the outcome of a purchase flow. It first checks that the helper still exists, the result
 * succeeded and the activity verifies the purchase. It then finds each configured billing product
 * whose id equals the purchased one and acts on that product's billing type. It sets the matching
 * activity flag to true, saves it to the billing preferences, mirrors the saved value into
 * AdConfig and calls onPurchaseCompleted. Flags are only set to true here, never cleared.
 */
package app.inapp;

import app.prefs.AdConfig;
import app.prefs.BillingInfo;
import app.prefs.BillingStore;

import billing.IabHelper;
import billing.IabResult;
import billing.PurchaseInfo;

class PurchaseFinishedListener implements IabHelper.PurchaseFinishedListener
{
    final BillingDetailActivity activity;

    PurchaseFinishedListener(BillingDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, PurchaseInfo info)
    {
        System.out.println("inside iab purchase finish 01");
        // Returns before reading the result when the activity's helper is null.
        if (activity.iabHelper == null)
        {
            return;
        }
        // A failed result is only printed, and no flag or preference changes.
        if (result.isFailure())
        {
            System.out.println("Error purchasing: " + result);
            return;
        }
        // Verification runs once, before the product loop, so an unverified purchase changes
        // nothing even if its id is configured.
        if (!activity.verifyPurchase(info))
        {
            System.out.println("Error purchasing. Authenticity verification failed.");
            return;
        }
        System.out.println("purchase successful");
        // The loop checks every configured product instead of stopping at the first match, so
        // duplicate ids would each be handled and onPurchaseCompleted would run once per match.
        for (BillingInfo product : BillingStore.getInstance().getBillingList())
        {
            // Ids are compared exactly, case included.
            if (info.getProductId().equals(product.productId))
            {
                // Store the purchased plan and refresh the screen
                switch (product.billingType)
                {
                    // This String switch is case-sensitive, unlike the inventory query's checks. A
                    // type stored as "Weekly" matches there but falls to the default case here and
                    // records nothing.
                    case "pro":
                        System.out.println("Thank you for upgrading to premium!");
                        activity.proPurchased = true;
                        // Preferences are written before AdConfig reads them back, and
                        // onPurchaseCompleted runs last, so whatever it reads already sees the new
                        // flag in both places.
                        activity.billingPrefs.setPro(activity.proPurchased);
                        AdConfig.proPurchased = activity.billingPrefs.isPro();
                        System.out.println("INAPP CHECKS HANDLER 02 " + activity.proPurchased + " " + AdConfig.proPurchased);
                        activity.onPurchaseCompleted();
                        break;
                    // The weekly, monthly, halfYear and yearly cases repeat the same four steps,
                    // each with its own flag and preference setter.
                    case "weekly":
                        System.out.println("Thank you for upgrading to weekly premium membership");
                        activity.weeklyPurchased = true;
                        activity.billingPrefs.setWeekly(activity.weeklyPurchased);
                        AdConfig.weeklyPurchased = activity.billingPrefs.isWeekly();
                        System.out.println("INAPP CHECKS HANDLER 04 " + activity.weeklyPurchased + " " + AdConfig.weeklyPurchased);
                        activity.onPurchaseCompleted();
                        break;
                    case "monthly":
                        System.out.println("Thank you for upgrading to monthly premium membership");
                        activity.monthlyPurchased = true;
                        activity.billingPrefs.setMonthly(activity.monthlyPurchased);
                        AdConfig.monthlyPurchased = activity.billingPrefs.isMonthly();
                        System.out.println("INAPP CHECKS HANDLER 05 " + activity.monthlyPurchased + " " + AdConfig.monthlyPurchased);
                        activity.onPurchaseCompleted();
                        break;
                    case "halfYear":
                        System.out.println("Thank you for upgrading to premium!");
                        activity.halfYearPurchased = true;
                        activity.billingPrefs.setHalfYear(activity.halfYearPurchased);
                        AdConfig.halfYearPurchased = activity.billingPrefs.isHalfYear();
                        System.out.println("INAPP CHECKS HANDLER 06 " + activity.halfYearPurchased + " " + AdConfig.halfYearPurchased);
                        activity.onPurchaseCompleted();
                        break;
                    case "yearly":
                        System.out.println("Thank you for upgrading to premium!");
                        activity.yearlyPurchased = true;
                        activity.billingPrefs.setYearly(activity.yearlyPurchased);
                        AdConfig.yearlyPurchased = activity.billingPrefs.isYearly();
                        System.out.println("INAPP CHECKS HANDLER 07 " + activity.yearlyPurchased + " " + AdConfig.yearlyPurchased);
                        activity.onPurchaseCompleted();
                        break;
                    // A matched id whose type is none of the five names only prints a message.
                    default:
                        System.out.println("INAPP CHECKIS HANDLER dafault case");
                        break;
                }
            }
        }
    }
}
