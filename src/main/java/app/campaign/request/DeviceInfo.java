/*
 * Builds the device and app details sent with a request, with each JSON key given by
 * SerializedName. The constructor fills every field once, from the app id constant, static helpers
 * in app.api.util.DeviceInfo, and a DeviceIdentity for the unique id.
 */
package app.campaign.request;

import android.content.Context;

import app.fcm.DeviceIdentity;
import app.prefs.AppConstants;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("app_id")
    public String appId;
    @SerializedName("country")
    public String country;

    @SerializedName("screen")
    public String screen;

    @SerializedName("launchcount")
    public String launchCount;

    @SerializedName("version")
    public String version;

    @SerializedName("osversion")
    public String osVersion;

    @SerializedName("dversion")
    public String dVersion;

    @SerializedName("unique_id")
    public String uniqueId;


    public DeviceInfo(Context context) {
        this.appId = AppConstants.APP_ID;
        // The helper class has the same simple name as this class, so it is referenced by its full
        // package name.
        this.country = app.api.util.DeviceInfo.getCountry(context);
        this.screen = app.api.util.DeviceInfo.getScreen(context);
        // Launch count is the only value read without the context.
        this.launchCount = app.api.util.DeviceInfo.getLaunchCount();
        this.version = app.api.util.DeviceInfo.getVersion(context);
        this.osVersion = app.api.util.DeviceInfo.getOsVersion(context);
        this.dVersion = app.api.util.DeviceInfo.getDeviceVersion(context);
        this.uniqueId = new DeviceIdentity(context).getUniqueId();

    }
}
