package billing;

/**
 * The store's listing of one in-app product.
 */
public class SkuDetails {
    /**
     * The product ID, fixed at construction and never changed.
     */
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
