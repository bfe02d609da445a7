/*
 * Shows the remove-ads screen: onCreate adds one button per product from BillingStore, each firing
 * a PurchaseClickListener, and starts IabHelper setup with the app's billing key. The store's
 * purchase screen returns through onActivityResult, which IabHelper must see first, and onDestroy
 * disposes the helper.
 */
package app.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.batterysaver.R;

import java.util.ArrayList;

import app.prefs.BillingInfo;
import app.prefs.BillingStore;
import billing.IabHelper;
import billing.PurchaseInfo;

/**
 * The remove-ads screen: lists the products from BillingStore and buys one through the store's billing
 * service. Its listeners restore and record what is owned (billingPrefs and the AdConfig flags).
 */
public class BillingDetailActivity extends Activity {
    IabHelper iabHelper;
    IabHelper.PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);
    IabHelper.QueryInventoryListener inventoryListener = new InventoryQueryListener(this);
    PremiumPreferences billingPrefs;
    boolean proPurchased, weeklyPurchased, monthlyPurchased, halfYearPurchased, yearlyPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_detail);
        billingPrefs = new PremiumPreferences(this);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.action).setOnClickListener(new ActionClickListener(this));

        LinearLayout productList = findViewById(R.id.products);
        for (BillingInfo product : BillingStore.getInstance().getBillingList()) {
            Button row = new Button(this);
            // Each row shows the button text and the price two spaces apart, for example "Remove
            // ads  $1.99".
            row.setText(product.buttonText + "  " + product.productPrice);
            row.setOnClickListener(new PurchaseClickListener(this, product));
            productList.addView(row);
        }

        iabHelper = new IabHelper(this, getString(R.string.billing_key));
        iabHelper.initSetup(new SetupFinishedListener(this));
    }

    /**
     * Every purchase that IabHelper verified is accepted, as in BillingEngine.
     */
    boolean verifyPurchase(PurchaseInfo purchase) {
        return true;
    }

    /** The main button buys the first product listed. */
    void onActionButtonClicked() {
        ArrayList<BillingInfo> products = BillingStore.getInstance().getBillingList();
        // With an empty product list the button does nothing; otherwise it takes the purchase path
        // of the first row, passing the action button as the clicked view.
        if (!products.isEmpty()) new PurchaseClickListener(this, products.get(0)).onClick(findViewById(R.id.action));
    }

    void onPurchaseCompleted() {
        Button done = new Button(this);
        done.setText(R.string.billing_done);
        Dialog dialog = new AlertDialog.Builder(this).setMessage(R.string.billing_thanks).setView(done).create();
        // The listener needs the dialog, so the dialog is created before the Done button gets its
        // listener.
        done.setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IabHelper sees the result first; only when it is null, after onDestroy, or does not
        // claim the request does the default handling get it.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) iabHelper.dispose();
        // Cleared after dispose so onActivityResult cannot hand a late result to a disposed
        // helper.
        iabHelper = null;
    }
}
