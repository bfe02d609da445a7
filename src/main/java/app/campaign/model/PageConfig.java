/*
 * Gson model pairing a page identifier with its ad configuration, which is kept as a raw string.
 */
package app.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageConfig {
    @Expose
    @SerializedName("pageId")
    public String pageId;

    @Expose
    @SerializedName("adConfig")
    public String adConfig;
}
