package billing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.Logger;
import app.prefs.AppConstants;
import app.inapp.PremiumPreferences;

/**
 * Extends IabHelper but sends setup through a separate helper instance. Both handlers treat a null
 * helper as torn down and return without acting.
 */
public class BillingEngine extends IabHelper {

    private Context mContext;
    IabHelper helper;
    PremiumPreferences premiumPrefs;
    /**
     * One flag per billing type. Both handlers write these and then save them to
     * PremiumPreferences.
     */
    boolean proActive = false;
    boolean weeklyActive = false;
    boolean monthlyActive = false;
    boolean halfYearActive = false;
    boolean yearlyActive = false;

    public BillingEngine(Context context, String base64PublicKey) {
        super(context, base64PublicKey);
        this.mContext = context;
        helper = new IabHelper(mContext, base64PublicKey);
        premiumPrefs = new PremiumPreferences(context);
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryListener inventoryListener = new InventoryQueryHandler(this);

    // Listener that's called when a purchase flow finishes
    private IabHelper.PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishHandler(this);

    // Messages are not shown to the user.
    final void showMessage(String msg) {
    }

    final void reportError(String msg) {
        Log.e("Engine Billing Handler", "**** TrivialDrive Error: " + msg);
        showMessage("Error: " + msg);
    }

    final void restartApp() {
        System.out.println("inside restart application");
        Logger.print("<<<<here is the initDone 04 rowan");
        Intent launchIntent = new Intent(AppConstants.OPEN_ACTION);
        launchIntent.putExtra("click_value", "_splash_launch");
        // FLAG_CANCEL_CURRENT replaces any pending intent with request code 123456, so repeated
        // calls leave one pending relaunch.
        PendingIntent intent = PendingIntent.getActivity(mContext, 123456, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set about 100 ms ahead so it fires after System.exit ends the process. RTC
        // does not wake a sleeping device.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
        // Nothing after this call runs, so callers must save state before calling.
        System.exit(0);
    }

    /**
     * Reads the developer payload of a purchase; every purchase is accepted.
     */
    boolean verifyPurchase(PurchaseInfo p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

    public void startSetup() {
        Log.d("Engine Billing Handler", "Starting setup.");
        // Setup completion is reported to SetupFinishHandler through the inner helper.
        helper.initSetup(new SetupFinishHandler(this));
    }

}
