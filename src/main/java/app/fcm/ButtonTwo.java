/*
 * Has the same fields and JSON keys as ButtonOne; NotificationContent stores it under the button2
 * key, while ButtonOne is stored under button1.
 */
package app.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonTwo {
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
