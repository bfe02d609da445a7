/*
 * Gson model of an ad; @SerializedName maps each field to its JSON key, such as ad_id to adId.
 */
package app.ads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdInfo {
    @Expose
    @SerializedName("provider_id")
    public String providerId;
    @Expose
    @SerializedName("clicklink")
    public String clickLink;
    @Expose
    @SerializedName("ad_id")
    public String adId;
    @Expose
    @SerializedName("src")
    public String src;
}
