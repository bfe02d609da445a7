/*
 * Response wrapper whose single data field carries the whole payload as a string.
 */
package app.campaign.model;

import com.google.gson.annotations.SerializedName;

public class ResponseEnvelope {
    @SerializedName("data")
    public String data;
}
