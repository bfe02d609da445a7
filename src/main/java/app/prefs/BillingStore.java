/*
 * An eagerly created singleton holds the app's list of BillingInfo entries by reference: the
 * setter stores the given list, and the getter returns that same list, not a copy.
 */
package app.prefs;

import java.util.ArrayList;

public class BillingStore {

    private ArrayList<BillingInfo> billingList;

    private static final BillingStore instance = new BillingStore();

    private BillingStore() {
        billingList = new ArrayList<>();
    }

    public static BillingStore getInstance() {
        return instance;
    }

    public ArrayList<BillingInfo> getBillingList() {
        return billingList;
    }

    public void setBillingList(ArrayList<BillingInfo> billingList) {
        this.billingList = billingList;
    }
}
