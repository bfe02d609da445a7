/*
 * Push request body: a status string and a nested PushData, pre-created so pushData is non-null
 * when absent.
 */
package app.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushRequest {
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("pushData")
    public PushData pushData = new PushData();
}
