/*
 * Gson model of one notification payload, read from JSON key by key. It holds a type string,
 * header, footer and button texts with their colours, banner and icon sources, a single click
 * action, and flag strings, plus two nested button blocks.
 */
package app.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationContent {
    @SerializedName("type")
    @Expose
    public String type;


    /**
     * Starts as an empty ButtonOne, so reading its fields gives null rather than a
     * NullPointerException when the JSON has no button1 key.
     */
    @SerializedName("button1")
    @Expose
    public ButtonOne button1 = new ButtonOne();
    @SerializedName("button2")
    @Expose
    public ButtonTwo button2 = new ButtonTwo();
    @SerializedName("buttontext")
    @Expose
    public String buttonText;
    @SerializedName("click_type")
    @Expose
    public String clickType;
    @SerializedName("click_value")
    @Expose
    public String clickValue;
    @SerializedName("headertext")
    @Expose
    public String headerText;
    @SerializedName("footertext")
    @Expose
    public String footerText;
    @SerializedName("banner_src")
    @Expose
    public String bannerSrc;
    @SerializedName("icon_src")
    @Expose
    public String iconSrc;
    @SerializedName("headertextcolor")
    @Expose
    public String headerTextColor;
    @SerializedName("buttontextcolor")
    @Expose
    public String buttonTextColor;
    @SerializedName("footertextcolor")
    @Expose
    public String footerTextColor;
    /**
     * The cancelable, vibration and sound flags are kept as strings, not booleans, so callers
     * compare their text.
     */
    @SerializedName("cancelable")
    @Expose
    public String cancelable;
    @SerializedName("vibration")
    @Expose
    public String vibration;
    @SerializedName("sound")
    @Expose
    public String sound;
    @SerializedName("status")
    @Expose
    public String status;


}
