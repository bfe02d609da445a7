/*
 * Gson model of one ad entry in a campaign response. Each public field is filled from the JSON key
 * named in its SerializedName annotation. Expose marks every field, so a Gson builder that
 * excludes unannotated fields still reads all of them.
 */
package app.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdItem {

    @Expose
    @SerializedName("addId")
    public String addId;
    @Expose
    @SerializedName("pageId")
    public String pageId;
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("format")
    public String format;

    /**
     * Being a primitive, isLarge stays false when the JSON leaves out is_large.
     */
    @Expose
    @SerializedName("is_large")
    public boolean isLarge;

    @Expose
    @SerializedName("priority")
    public String priority;
    @Expose
    @SerializedName("layout_bgcolor")
    public String layoutBgColor;

    @Expose
    @SerializedName("header_text")
    public String headerText;

    @Expose
    @SerializedName("header_text_color")
    public String headerTextColor;

    @Expose
    @SerializedName("footer_text")
    public String footerText;

    @Expose
    @SerializedName("footer_text_color")
    public String footerTextColor;

    /**
     * The JSON key is spelled "btton_text_color", so the key string, not the field name, must
     * match the payload exactly.
     */
    @Expose
    @SerializedName("btton_text_color")
    public String button_text_color;

    @Expose
    @SerializedName("button_text")
    public String buttonText;

    /**
     * Likewise the key here is "btton_color", which differs from the "button_text" key above.
     */
    @Expose
    @SerializedName("btton_color")
    public String buttonColor;

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("clickurl")
    public String clickUrl;

}
