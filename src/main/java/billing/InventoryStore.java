package billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class InventoryStore {

    // SKU -> SkuDetails
    private Map<String, SkuDetails> skuMap = new HashMap<>();

    // SKU -> PurchaseInfo
    private Map<String, PurchaseInfo> purchaseMap = new HashMap<>();

    InventoryStore() {}

    /** Stores the listing details for an in-app product. */
    void addSku(SkuDetails d) {
        // A later detail for the same SKU replaces the earlier one.
        skuMap.put(d.getSku(), d);
    }

    /** Stores a purchase under its product id. */
    void addPurchase(PurchaseInfo p) {
        // Keyed by product id, so only one purchase per product is kept and the last one added
        // wins.
        purchaseMap.put(p.getProductId(), p);
    }

    /** Returns the product ids of the purchases of the given item type. */
    List<String> getSkusByType(String itemType) {
        List<String> result = new ArrayList<>();
        // Follows HashMap order, so the result has no defined order.
        for (PurchaseInfo p : purchaseMap.values())
            if (p.getItemType().equals(itemType))
                result.add(p.getProductId());
        return result;
    }

    public PurchaseInfo getPurchase(String sku){
        // Null when the product is not owned.
        return purchaseMap.get(sku);
    }
}
