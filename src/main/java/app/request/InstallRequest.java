/*
 * Builds an install report from country, screen, launch count, app and OS versions and the unique
 * id, with app_id fixed from AppConstants. Unlike the other request bodies, it has no
 * device-version or virtual-id field.
 */
package app.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.api.util.DeviceInfo;
import app.prefs.AppConstants;
import app.fcm.DeviceIdentity;

public class InstallRequest {

    public InstallRequest(Context context) {
        this.country = DeviceInfo.getCountry(context);
        this.screen = DeviceInfo.getScreen(context);
        this.launchcount = DeviceInfo.getLaunchCount();
        this.version = DeviceInfo.getVersion(context);
        this.osversion = DeviceInfo.getOsVersion(context);
        // Only the unique id is taken from DeviceIdentity; no virtual id is included.
        this.unique_id = new DeviceIdentity(context).getUniqueId();
    }

    /**
     * Set at construction from AppConstants.APP_ID; the constructor never changes it.
     */
    @SerializedName("app_id")
    public String app_id = AppConstants.APP_ID;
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
