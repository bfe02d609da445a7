package billing;

import android.util.Log;

/**
 * Once billing is set up, queries the owned purchases so that the inventory handler restores the flags.
 */
class SetupFinishHandler implements IabHelper.SetupFinishedListener {

    private final BillingEngine engine;

    SetupFinishHandler(BillingEngine iabEngine) {
        engine = iabEngine;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d("Engine Billing Handler", "Setup finished.");
        if (!result.isSuccess()) {
            engine.reportError("Problem setting up in-app billing: " + result);
            return;
        }
        // Setup can finish after the engine has dropped its helper; then no inventory query is
        // made and nothing is reported.
        if (engine.helper == null) return;
        try {
            engine.helper.queryInventoryAsync(engine.inventoryListener);
        } catch (IabHelper.IabException e) {
            engine.reportError("Error querying inventory: " + e.getMessage());
        }
    }
}
