/*
 * Top-level Gson model of the ads configuration, grouping ad items, icon priorities, page configs
 * and feature settings.
 */
package app.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdsConfig {
    @Expose
    @SerializedName("message")
    public String message;

    /**
     * The collections and features start non-null, so a JSON object that omits these keys still
     * yields empty values instead of null.
     */
    @Expose
    @SerializedName("response")
    public List<AdItem> responses = new ArrayList<>();

    @Expose
    @SerializedName("icons")
    public List<PriorityConfig> icons = new ArrayList<>();

    @Expose
    @SerializedName("pageconfig")
    public List<PageConfig> pageConfigs = new ArrayList<>();

    @Expose
    @SerializedName("features")
    public FeaturesConfig features =new FeaturesConfig();

}
