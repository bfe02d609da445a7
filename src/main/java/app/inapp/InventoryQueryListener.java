/*
 * Handles the result of an inventory query. For each configured billing product whose type is pro,
 * weekly, monthly, halfYear or yearly, it looks up that product's purchase in the returned store
 * and has the activity verify it. It then records the outcome in three places: the activity's
 * flag, the billing preferences, and the static AdConfig flag, which takes the value read back
 * from those preferences. When the helper is null or the query failed, nothing is changed, so
 * earlier stored flags keep their values.
 */
package app.inapp;

import app.Logger;

import app.prefs.AdConfig;
import app.prefs.BillingInfo;
import app.prefs.BillingStore;

import billing.IabHelper;
import billing.IabResult;
import billing.InventoryStore;
import billing.PurchaseInfo;

import java.util.ArrayList;

class InventoryQueryListener implements IabHelper.QueryInventoryListener
{
    final BillingDetailActivity activity;

    InventoryQueryListener(BillingDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, InventoryStore store)
    {
        Logger.print("Query inventory finished.");
        // Returns before touching any flag or preference when the activity's helper is null.
        if (activity.iabHelper == null)
        {
            return;
        }
        // A failed query leaves the flags already stored in preferences and AdConfig as they were;
        // it does not reset them to false.
        if (result.isFailure())
        {
            Logger.print("Failed to query inventory: " + result);
            return;
        }
        Logger.print("Query inventory was successful.");
        // The configured product list, not the inventory, drives the loop, and each product's type
        // decides which flag its purchase updates.
        ArrayList<BillingInfo> allProducts = BillingStore.getInstance().getBillingList();
        System.out.println("ding ming ping 01");
        // A null or empty product list updates nothing.
        if (allProducts != null && allProducts.size() > 0)
        {
            for (int index = 0; index < allProducts.size(); index++)
            {
                // Types are compared ignoring case, so "PRO" or "halfyear" also match. A type
                // matching none of the five names is skipped.
                if (allProducts.get(index).billingType.equalsIgnoreCase("pro"))
                {
                    PurchaseInfo purchase = store.getPurchase(allProducts.get(index).productId);
                    // The flag is true only if the store holds a purchase for this product id and
                    // the activity verifies it; a missing purchase sets it false. Each matching
                    // product overwrites the flag, so with two pro products where only the first
                    // is owned, the flag ends false.
                    activity.proPurchased = (purchase != null && activity.verifyPurchase(purchase));
                    Logger.print(new StringBuilder().append("User is ").append(activity.proPurchased ? "PREMIUM" : "NOT PREMIUM").toString());
                    // Preferences are written first and AdConfig takes the value read back from
                    // them, so the static flag mirrors what the preferences report.
                    activity.billingPrefs.setPro(activity.proPurchased);
                    AdConfig.proPurchased = activity.billingPrefs.isPro();
                    System.out.println("ding ming ping 02 " + activity.billingPrefs.isPro());
                } else
                {
                    // The weekly, monthly, halfYear and yearly branches repeat the same lookup,
                    // verify, persist and mirror steps as pro, each with its own flag and setter.
                    if (allProducts.get(index).billingType.equalsIgnoreCase("weekly"))
                    {
                        System.out.println("ding ming ping 03");
                        PurchaseInfo purchase = store.getPurchase(allProducts.get(index).productId);
                        activity.weeklyPurchased = (purchase != null && activity.verifyPurchase(purchase));
                        activity.billingPrefs.setWeekly(activity.weeklyPurchased);
                        AdConfig.weeklyPurchased = activity.billingPrefs.isWeekly();
                        System.out.println("ding ming ping 03 " + activity.billingPrefs.isWeekly());
                    } else
                    {
                        if (allProducts.get(index).billingType.equalsIgnoreCase("monthly"))
                        {
                            PurchaseInfo purchase = store.getPurchase(allProducts.get(index).productId);
                            activity.monthlyPurchased = (purchase != null && activity.verifyPurchase(purchase));
                            activity.billingPrefs.setMonthly(activity.monthlyPurchased);
                            AdConfig.monthlyPurchased = activity.billingPrefs.isMonthly();
                            System.out.println("ding ming ping 04 " + activity.billingPrefs.isMonthly());
                        } else
                        {
                            if (allProducts.get(index).billingType.equalsIgnoreCase("halfYear"))
                            {
                                PurchaseInfo purchase = store.getPurchase(allProducts.get(index).productId);
                                activity.halfYearPurchased = (purchase != null && activity.verifyPurchase(purchase));
                                activity.billingPrefs.setHalfYear(activity.halfYearPurchased);
                                AdConfig.halfYearPurchased = activity.billingPrefs.isHalfYear();
                                System.out.println("ding ming ping 05 " + activity.billingPrefs.isHalfYear());
                            } else
                            {
                                if (allProducts.get(index).billingType.equalsIgnoreCase("yearly"))
                                {
                                    PurchaseInfo purchase = store.getPurchase(allProducts.get(index).productId);
                                    activity.yearlyPurchased = (purchase != null && activity.verifyPurchase(purchase));
                                    activity.billingPrefs.setYearly(activity.yearlyPurchased);
                                    AdConfig.yearlyPurchased = activity.billingPrefs.isYearly();
                                    System.out.println("ding ming ping 06 " + activity.billingPrefs.isYearly());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
