package billing;

import android.util.Log;

import app.prefs.AdConfig;
import app.prefs.BillingInfo;
import app.prefs.BillingStore;

import java.util.ArrayList;

/**
 * Refreshes each billing type's flag from the owned inventory and saves it. BillingInfo entries
 * are handled one at a time.
 */
class InventoryQueryHandler implements IabHelper.QueryInventoryListener {

    private final BillingEngine engine;

    InventoryQueryHandler(BillingEngine iabEngine) {
        engine = iabEngine;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, InventoryStore inventory) {
        // Nothing to do once the helper is gone.
        Log.d("Engine Billing Handler", "Query inventory finished.");
        // A null helper means billing was torn down, so nothing is changed.
        if (engine.helper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            engine.reportError("Failed to query inventory: " + result);
            return;
        }

        Log.d("Engine Billing Handler", "Query inventory was successful.");
        // The product list comes from BillingStore, not the inventory. A null or empty list leaves
        // every flag and preference unchanged.
        ArrayList<BillingInfo> billingList = BillingStore.getInstance().getBillingList();
        System.out.println("ding ming ping 01");
        if (billingList != null && billingList.size() > 0) {
            for (int i = 0; i < billingList.size(); i++) {
                // Matching ignores case here, while PurchaseFinishHandler's switch needs the exact
                // spelling. A null billingType throws. If two entries share a type, the last one
                // decides the flag.
                if (billingList.get(i).billingType.equalsIgnoreCase("pro")) {
                    // Do we have the premium upgrade?
                    PurchaseInfo premiumPurchase = inventory.getPurchase(billingList.get(i).productId);
                    // A product absent from the inventory writes false, so the saved flag is
                    // cleared as well as set. verifyPurchase accepts every purchase, so ownership
                    // alone decides.
                    engine.proActive = (premiumPurchase != null && engine.verifyPurchase(premiumPurchase));
                    Log.d("Engine Billing Handler", "User is " + (engine.proActive ? "PREMIUM" : "NOT PREMIUM"));
                    engine.premiumPrefs.setPro(engine.proActive);
                    // AdConfig is read back from preferences so the static flag matches what was
                    // stored.
                    AdConfig.proPurchased = engine.premiumPrefs.isPro();
                    System.out.println("ding ming ping 02 " + engine.premiumPrefs.isPro());
                } else if (billingList.get(i).billingType.equalsIgnoreCase("weekly")) {
                    System.out.println("ding ming ping 03");
                    PurchaseInfo premiumPurchase = inventory.getPurchase(billingList.get(i).productId);
                    engine.weeklyActive = (premiumPurchase != null && engine.verifyPurchase(premiumPurchase));
                    engine.premiumPrefs.setWeekly(engine.weeklyActive);
                    AdConfig.weeklyPurchased = engine.premiumPrefs.isWeekly();
                    System.out.println("ding ming ping 03 " + engine.premiumPrefs.isWeekly());
                } else if (billingList.get(i).billingType.equalsIgnoreCase("monthly")) {
                    PurchaseInfo premiumPurchase = inventory.getPurchase(billingList.get(i).productId);
                    engine.monthlyActive = (premiumPurchase != null && engine.verifyPurchase(premiumPurchase));
                    engine.premiumPrefs.setMonthly(engine.monthlyActive);
                    AdConfig.monthlyPurchased = engine.premiumPrefs.isMonthly();
                    System.out.println("ding ming ping 04 " + engine.premiumPrefs.isMonthly());
                } else if (billingList.get(i).billingType.equalsIgnoreCase("halfYear")) {
                    PurchaseInfo premiumPurchase = inventory.getPurchase(billingList.get(i).productId);
                    engine.halfYearActive = (premiumPurchase != null && engine.verifyPurchase(premiumPurchase));
                    engine.premiumPrefs.setHalfYear(engine.halfYearActive);
                    AdConfig.halfYearPurchased = engine.premiumPrefs.isHalfYear();
                    System.out.println("ding ming ping 05 " + engine.premiumPrefs.isHalfYear());

                } else if (billingList.get(i).billingType.equalsIgnoreCase("yearly")) {
                    PurchaseInfo premiumPurchase = inventory.getPurchase(billingList.get(i).productId);
                    engine.yearlyActive = (premiumPurchase != null && engine.verifyPurchase(premiumPurchase));
                    engine.premiumPrefs.setYearly(engine.yearlyActive);
                    AdConfig.yearlyPurchased = engine.premiumPrefs.isYearly();
                    System.out.println("ding ming ping 06 " + engine.premiumPrefs.isYearly());

                }
            }
        }

    }
}
