/*
 * Binds to the Play Store billing service and keeps the bound interface in service. Three flows
 * run through it. Setup (initSetup) checks v3 support and records whether subscriptions are
 * supported. Inventory (queryInventoryAsync) reads owned purchases on a worker thread and reports
 * on the main thread. Purchase (launchPurchaseFlowWithType) stores the request code, item type and
 * listener, which handleActivityResult later consumes. Setup must have connected before the query
 * and purchase calls, which throw IabException while service is null. dispose unbinds and drops
 * any pending purchase listener.
 */
package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (v3): binds to it, reads what the account owns and runs the
 * purchase flow, whose result comes back through handleActivityResult. A purchase counts only when its signature
 * verifies against the app's licence key; each caller then checks it with its own verifyPurchase.
 */
public class IabHelper {
    /**
     * Package-visible because IabResult.isSuccess compares against it; -1003 is a local code used
     * only when a signature does not verify.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    private final Context context;
    private final String base64PublicKey;
    /**
     * Set in onServiceConnected and cleared on disconnect or dispose; the query and purchase calls
     * throw while it is null.
     */
    private IInAppBillingService service;
    /**
     * Assigned only after bindService succeeded, so dispose unbinds only a real binding.
     */
    private ServiceConnection connection;
    /**
     * Stays false unless setup found one-time billing supported and then subscriptions too.
     */
    private boolean subscriptions;
    /**
     * These three fields describe the single purchase in flight. launchPurchaseFlowWithType writes
     * them and handleActivityResult reads them; a second launch before the first result overwrites
     * them.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private PurchaseFinishedListener purchaseListener;

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, InventoryStore inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, PurchaseInfo info);
    }

    public static class IabException extends Exception {
        IabException(String message) {
            super(message);
        }
    }

    /**
     * @param base64PublicKey the app's licence key from the Play Console
     */
    public IabHelper(Context context, String base64PublicKey) {
        // The application context makes bindService and the later unbindService use the same
        // long-lived context rather than an activity.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Binds to the store's billing service; the listener hears whether billing v3 is there.
     */
    public void initSetup(final SetupFinishedListener listener) {
        // Service intents must be explicit, so the store's package is set on the bind intent.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Runs on the main thread once the bind completes, so on success the setup
                // listener is called from here and not from initSetup itself.
                service = IInAppBillingService.Stub.asInterface(binder);
                String packageName = context.getPackageName();
                try {
                    // If one-time items are unsupported, the store's code goes to the listener
                    // unchanged and subscriptions are never checked.
                    int response = service.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onSetupFinished(new IabResult(response, "Billing v3 is not supported."));
                        return;
                    }
                    // Unsupported subscriptions do not fail setup; they only leave
                    // subscriptionsSupported false.
                    subscriptions = service.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                } catch (RemoteException e) {
                    listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Remote exception during setup."));
                    return;
                }
                listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a lost connection, queries and purchases throw IabException until the
                // system reconnects, which runs onServiceConnected and the setup listener again.
                service = null;
            }
        };
        // No resolving service or a refused bind both report code 3 at once, from inside
        // initSetup. In that case connection stays null.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        connection = serviceConnection;
    }

    public boolean subscriptionsSupported() {
        return subscriptions;
    }

    /**
     * Reads the purchases the account owns (one-time items, then subscriptions) off the main thread; the
     * listener hears the result on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryListener listener) throws IabException {
        // Captured once so the worker thread keeps using this binder even if dispose or a
        // disconnect clears the field meanwhile.
        final IInAppBillingService store = service;
        if (store == null) throw new IabException("Billing is not set up.");
        // Posting through a main-looper handler means the listener runs on the UI thread whatever
        // thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            InventoryStore inventory = new InventoryStore();
            IabResult result = queryPurchases(store, inventory, ITEM_TYPE_INAPP);
            // Subscriptions are read only after one-time items succeed. For example, a -1003 on
            // one-time items skips subscriptions, and the listener gets -1003 with the verified
            // one-time purchases already in the inventory.
            if (result.isSuccess() && subscriptions) result = queryPurchases(store, inventory, ITEM_TYPE_SUBS);
            // result is reassigned above, so the posted lambda needs this final copy.
            IabResult outcome = result;
            handler.post(() -> listener.onQueryInventoryFinished(outcome, inventory));
        }).start();
    }

    private IabResult queryPurchases(IInAppBillingService store, InventoryStore inventory, String itemType) {
        try {
            Bundle owned = store.getPurchases(3, context.getPackageName(), itemType, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) return new IabResult(response, "Error querying owned items.");
            // The two lists are parallel: signature i belongs to purchase i.
            ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            boolean verificationFailed = false;
            for (int i = 0; i < purchases.size(); i++) {
                // An unverified purchase is left out, but the loop goes on. For example, three
                // purchases with the second failing store two and return -1003.
                if (verified(purchases.get(i), signatures.get(i)))
                    inventory.addPurchase(new PurchaseInfo(itemType, purchases.get(i), signatures.get(i)));
                else verificationFailed = true;
            }
            if (verificationFailed) return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for owned items.");
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        } catch (RemoteException | JSONException e) {
            return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error querying owned items: " + e);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) throws IabException {
        // Always uses the one-time item type and replaces no products.
        launchPurchaseFlowWithType(activity, sku, ITEM_TYPE_INAPP, null, requestCode, listener, payload);
    }

    /**
     * Opens the store's purchase screen for the product; its answer comes to handleActivityResult. The app
     * replaces no older subscription (oldSkus is null).
     */
    public void launchPurchaseFlowWithType(Activity activity, String sku, String itemType, List<String> oldSkus, int requestCode,
                                           PurchaseFinishedListener listener, String payload) throws IabException {
        if (service == null) throw new IabException("Billing is not set up.");
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
            int response = buy.getInt("RESPONSE_CODE");
            // A refusal goes to the listener synchronously and leaves the pending-purchase fields
            // untouched, so handleActivityResult will not claim a later result for it.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent screen = buy.getParcelable("BUY_INTENT");
            // Stored before the screen starts, because the answer arrives later in the activity's
            // onActivityResult, which must pass it to handleActivityResult.
            purchaseRequestCode = requestCode;
            purchaseItemType = itemType;
            purchaseListener = listener;
            // The request code comes back with the activity result; the empty Intent and zero
            // flags add nothing to the fill-in.
            activity.startIntentSenderForResult(screen.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to open the purchase screen: " + e), null);
        }
    }

    /**
     * Hands the purchase screen's answer to the purchase listener; false when the result is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With nothing pending or a different request code the result is not the purchase's, and
        // the caller must handle it itself.
        if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback so each purchase result is delivered once; a repeated call
        // returns false.
        purchaseListener = null;
        // A cancelled screen or missing data counts as user cancellation (1), while a missing
        // RESPONSE_CODE extra counts as success (0). For example, RESULT_CANCELED gives 1, and the
        // listener gets no purchase.
        int response = resultCode != Activity.RESULT_OK || data == null
                ? BILLING_RESPONSE_RESULT_USER_CANCELED : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(response, "Purchase did not complete."), null);
            return true;
        }
        try {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA"), signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Parsed before verification so the failure message can name the product id; malformed
            // JSON goes to the catch.
            PurchaseInfo purchase = new PurchaseInfo(purchaseItemType, purchaseData, signature);
            if (!verified(purchaseData, signature))
                listener.onPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getProductId()), null);
            else listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /**
     * Whether the store signed the purchase data with the app's licence key (RSA, SHA1withRSA); an empty key
     * verifies nothing.
     */
    private boolean verified(String purchaseData, String signature) {
        // An empty key or signature fails without attempting any crypto.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) return false;
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            // The key is Base64-decoded X.509 SubjectPublicKeyInfo, turned into an RSA public key.
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            check.update(purchaseData.getBytes());
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public void dispose() {
        // A second call finds connection null and unbinds nothing. Clearing purchaseListener makes
        // a late purchase result return false from handleActivityResult.
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }
}
