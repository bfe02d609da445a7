package billing;

import app.prefs.AdConfig;
import app.prefs.BillingInfo;
import app.prefs.BillingStore;

/**
 * Applies a finished purchase: marks the matching billing type active, saves it and restarts the
 * app.
 */
class PurchaseFinishHandler implements IabHelper.PurchaseFinishedListener {

    private final BillingEngine engine;

    PurchaseFinishHandler(BillingEngine iabEngine) {
        engine = iabEngine;
    }

    @Override
    public void onPurchaseFinished(IabResult result, PurchaseInfo purchase) {
        System.out.println("inside iab purchase finish 01");
        if (engine.helper == null) return;

        if (result.isFailure()) {
            engine.reportError("Error purchasing: " + result);
            return;
        }

        // verifyPurchase always returns true, so this branch is never taken.
        if (!engine.verifyPurchase(purchase)) {
            engine.reportError("Error purchasing. Authenticity verification failed.");
            return;
        }
        System.out.println("inside iab purchase finish 02");
        System.out.println("purchase successful");
        // The billing list must not be null here. InventoryQueryHandler checks it, but this loop
        // does not.
        for (BillingInfo bi : BillingStore.getInstance().getBillingList()) {
            if (purchase.getProductId().equals(bi.productId)) {
                // A string switch is case-sensitive and throws NullPointerException on a null
                // billingType.
                switch (bi.billingType) {
                    case "pro": {
                        engine.showMessage("Thank you for upgrading to premium!");
                        engine.proActive = true;
                        // Saved before restartApp so the flag survives the restart.
                        engine.premiumPrefs.setPro(engine.proActive);
                        AdConfig.proPurchased = engine.premiumPrefs.isPro();
                        System.out.println("INAPP CHECKS HANDLER 02 " + engine.proActive + " " + AdConfig.proPurchased);
                        // restartApp calls System.exit, so the break and any later list entries
                        // are never reached.
                        engine.restartApp();
                        break;
                    }
                    case "weekly": {
                        engine.showMessage("Thank you for upgrading to weekly premium membership");
                        engine.weeklyActive = true;
                        engine.premiumPrefs.setWeekly(engine.weeklyActive);
                        AdConfig.weeklyPurchased = engine.premiumPrefs.isWeekly();
                        System.out.println("INAPP CHECKS HANDLER 04 " + engine.weeklyActive + " " + AdConfig.weeklyPurchased);
                        engine.restartApp();
                        break;
                    }
                    case "monthly": {
                        engine.showMessage("Thank you for upgrading to monthly premium membership");
                        engine.monthlyActive = true;
                        engine.premiumPrefs.setMonthly(engine.monthlyActive);
                        AdConfig.monthlyPurchased = engine.premiumPrefs.isMonthly();
                        System.out.println("INAPP CHECKS HANDLER 05 " + engine.monthlyActive + " " + AdConfig.monthlyPurchased);
                        engine.restartApp();
                        break;
                    }
                    case "halfYear": {
                        engine.showMessage("Thank you for upgrading to premium!");
                        engine.halfYearActive = true;
                        engine.premiumPrefs.setHalfYear(engine.halfYearActive);
                        AdConfig.halfYearPurchased = engine.premiumPrefs.isHalfYear();
                        System.out.println("INAPP CHECKS HANDLER 06 " + engine.halfYearActive + " " + AdConfig.halfYearPurchased);
                        engine.restartApp();
                        break;
                    }
                    case "yearly": {
                        engine.showMessage("Thank you for upgrading to premium!");
                        engine.yearlyActive = true;
                        engine.premiumPrefs.setYearly(engine.yearlyActive);
                        AdConfig.yearlyPurchased = engine.premiumPrefs.isYearly();
                        System.out.println("INAPP CHECKS HANDLER 07 " + engine.yearlyActive + " " + AdConfig.yearlyPurchased);
                        engine.restartApp();
                        break;
                    }
                    default: {
                        // showMessage does nothing, so an unknown type changes no state.
                        engine.showMessage("dafault case");
                        break;
                    }
                }

            }
        }
    }
}
