/*
 * Holds one notification button's label, text colour, status and click action, each kept as the
 * raw string Gson reads from its lowercase JSON key.
 */
package app.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonOne {
    @Expose
    @SerializedName("buttontext")
    public String buttonText;
    @SerializedName("click_type")
    @Expose
    public String clickType;
    @SerializedName("click_value")
    @Expose
    public String clickValue;


    @SerializedName("buttontextcolor")
    @Expose
    public String buttonTextColor;
    @SerializedName("status")
    @Expose
    public String status;
}
