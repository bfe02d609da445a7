// Stand-in for the Play Store's in-app billing service (v3), not the real store: it answers unpaid. Nothing is
// owned and a started purchase never completes, unless a test's own call says so (own, pay).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {
    /** Purchase JSON the account owns, by item type ("inapp", "subs"). */
    private static final Map<String, ArrayList<String>> owned = new HashMap<>();
    private static JSONObject pending;
    private final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? 0 : 3;
    }

    /** The store's purchase screen; it hands back a result only when a test pays. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        try {
            pending = purchase(type, packageName, sku).put("developerPayload", developerPayload);
        } catch (JSONException e) {
            bundle.putInt("RESPONSE_CODE", 6);
            return bundle;
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, 0));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        ArrayList<String> list = owned.containsKey(type) ? owned.get(type) : new ArrayList<>();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list);
        ArrayList<String> signatures = new ArrayList<>();
        // Signatures are empty here; the Play Store signs each purchase with the app's key.
        for (String ignored : list) signatures.add("");
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static JSONObject purchase(String type, String packageName, String sku) throws JSONException {
        return new JSONObject().put("orderId", "order." + sku).put("packageName", packageName).put("productId", sku)
                .put("itemType", type).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token." + sku);
    }

    /** A test's own call: the account owns this product. */
    public static void own(String type, String packageName, String sku) throws JSONException {
        owned.computeIfAbsent(type, t -> new ArrayList<>()).add(purchase(type, packageName, sku).toString());
    }

    /** A test's own call: the user pays on the purchase screen; returns what the screen hands back. */
    public static Intent pay() {
        owned.computeIfAbsent(pending.optString("itemType"), t -> new ArrayList<>()).add(pending.toString());
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", pending.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    public static void reset() {
        owned.clear();
        pending = null;
    }
}
