/*
 * Builds the body that registers a push token. The constructor stores the token, then fills
 * country, screen, launch count, the app, OS and device versions, and two identifiers from
 * DeviceInfo and DeviceIdentity. app_id comes from AppConstants, and Gson writes each field under
 * the key in its annotation.
 */
package app.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.api.util.DeviceInfo;
import app.prefs.AppConstants;
import app.fcm.DeviceIdentity;

public class GcmRegistrationRequest {
    public GcmRegistrationRequest(Context context, String gcmid) {
        // Prints the token to standard output every time a request is built.
        System.out.println("here is the gcm id " + gcmid);
        this.gcmid = gcmid;
        this.country = DeviceInfo.getCountry(context);
        this.screen = DeviceInfo.getScreen(context);
        this.launchcount = DeviceInfo.getLaunchCount();
        this.version = DeviceInfo.getVersion(context);
        this.osversion = DeviceInfo.getOsVersion(context);
        this.dversion = DeviceInfo.getDeviceVersion(context);
        // A separate DeviceIdentity is made for each identifier, so virtual_id and unique_id are
        // read by two independent calls.
        this.virtual_id = new DeviceIdentity(context).getVirtualId();
        this.unique_id = new DeviceIdentity(context).getUniqueId();
    }

    /**
     * Field initializer runs before the constructor body, so app_id is always AppConstants.APP_ID
     * here.
     */
    @SerializedName("app_id")
    public String app_id = AppConstants.APP_ID;
    @SerializedName("gcmid")
    public String gcmid;
    @SerializedName("country")
    public String country;

    @SerializedName("version")
    public String version;
    @SerializedName("osversion")
    public String osversion;
    @SerializedName("dversion")
    public String dversion;
    @SerializedName("virtual_id")
    public String virtual_id;
    @SerializedName("screen")
    public String screen;
    @SerializedName("launchcount")
    public String launchcount;
    @SerializedName("unique_id")
    public String unique_id;
}
