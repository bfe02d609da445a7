/*
 * Builds a topic subscription body: the usual device fields and unique id, plus the caller's topic
 * names, each wrapped in a Topic. Gson writes the Topic list as the app_topics array of topicName
 * objects.
 */
package app.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.api.util.DeviceInfo;
import app.prefs.AppConstants;
import app.fcm.DeviceIdentity;

public class TopicsRequest {
    public TopicsRequest(Context context, ArrayList<String> topics) {
        this.country = DeviceInfo.getCountry(context);
        this.screen = DeviceInfo.getScreen(context);
        this.launchcount = DeviceInfo.getLaunchCount();
        this.version = DeviceInfo.getVersion(context);
        this.osversion = DeviceInfo.getOsVersion(context);
        this.dversion = DeviceInfo.getDeviceVersion(context);

        this.unique_id = new DeviceIdentity(context).getUniqueId();
        // Each name becomes one Topic in input order. Duplicates are kept, an empty list gives an
        // empty array, and a null list throws a NullPointerException at size().
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = new Topic(topics.get(i));
            this.topics.add(topic);
        }
    }

    @SerializedName("app_id")
    public String app_id = AppConstants.APP_ID;
    @SerializedName("dversion")
    public String dversion;
    @Expose
    @SerializedName("app_topics")
    public ArrayList<Topic> topics = new ArrayList<>();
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
