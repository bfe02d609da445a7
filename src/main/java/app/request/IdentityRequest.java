/*
 * Builds an identity report with the same device fields as registration but no push token. The
 * virtual id from DeviceIdentity goes under the key identity, unique_id comes from a second
 * DeviceIdentity, and app_id is fixed from AppConstants.
 */
package app.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.api.util.DeviceInfo;
import app.prefs.AppConstants;
import app.fcm.DeviceIdentity;

public class IdentityRequest {

    @SerializedName("app_id")
    public String app_id = AppConstants.APP_ID;
    @SerializedName("identity")
    public String identity;
    @SerializedName("country")
    public String country;

    @SerializedName("version")
    public String version;
    @SerializedName("osversion")
    public String osversion;
    @SerializedName("dversion")
    public String dversion;
    @SerializedName("screen")
    public String screen;
    @SerializedName("launchcount")
    public String launchcount;
    @SerializedName("unique_id")
    public String unique_id;

    public IdentityRequest(Context context) {
        this.country = DeviceInfo.getCountry(context);
        this.screen = DeviceInfo.getScreen(context);
        this.launchcount = DeviceInfo.getLaunchCount();
        this.version = DeviceInfo.getVersion(context);
        this.osversion = DeviceInfo.getOsVersion(context);
        this.dversion = DeviceInfo.getDeviceVersion(context);
        // The value that GcmRegistrationRequest sends as virtual_id is sent here under the key
        // identity.
        this.identity = new DeviceIdentity(context).getVirtualId();
        this.unique_id = new DeviceIdentity(context).getUniqueId();
    }
}
