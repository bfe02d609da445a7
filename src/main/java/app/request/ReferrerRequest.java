/*
 * Builds a referrer report: the same device fields as the other requests, including the device
 * version, plus the referrer id passed by the caller. app_id comes from AppConstants, and each
 * field is written under its annotated key.
 */
package app.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.api.util.DeviceInfo;
import app.prefs.AppConstants;
import app.fcm.DeviceIdentity;

public class ReferrerRequest {

    public ReferrerRequest(Context context, String referrer_id) {
        this.country = DeviceInfo.getCountry(context);
        this.screen = DeviceInfo.getScreen(context);
        this.launchcount = DeviceInfo.getLaunchCount();
        this.version = DeviceInfo.getVersion(context);
        this.osversion = DeviceInfo.getOsVersion(context);
        this.dversion = DeviceInfo.getDeviceVersion(context);
        // The caller's referrer_id is stored unchanged, null included, and written under the key
        // referrer.
        this.referrer = referrer_id;
        this.unique_id = new DeviceIdentity(context).getUniqueId();
    }

    /**
     * Set from AppConstants.APP_ID before the constructor body runs.
     */
    @SerializedName("app_id")
    public String app_id = AppConstants.APP_ID;
    @SerializedName("dversion")
    public String dversion;
    @SerializedName("referrer")
    public String referrer;
    @SerializedName("country")
    public String country;

    @SerializedName("version")
    public String version;
    @SerializedName("osversion")
    public String osversion;
    @SerializedName("screen")
    public String screen;
    @SerializedName("launchcount")
    public String launchcount;
    @SerializedName("unique_id")
    public String unique_id;
}
