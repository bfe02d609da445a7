package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class PurchaseInfo {
    String itemType;
    private String orderId;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String mToken;
    /**
     * Kept unparsed, and toString prints it in full.
     */
    private String rawJson;
    private String signature;
    private String mPackageName;
    private boolean autoRenewing;

    /**
     * Throws JSONException only if the text does not parse. Missing fields become "", 0 or false
     * through the opt getters.
     */
    public PurchaseInfo(String purchaseItemType, String jsonPurchaseInfo, String purSignature) throws JSONException {
        itemType = purchaseItemType;
        rawJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(rawJson);
        orderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Uses "token" if present, otherwise "purchaseToken", and "" if neither is present.
        mToken = o.optString("token", o.optString("purchaseToken"));
        autoRenewing = o.optBoolean("autoRenewing");
        signature = purSignature;
    }
    String getItemType() { return itemType; }
    public String getDeveloperPayload() { return developerPayload; }
    String getToken() { return mToken; }
    public String getProductId() { return productId;}
    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + rawJson; }
}
