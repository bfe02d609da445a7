/*
 * Request wrapper that sends its payload as one string under the data key.
 */
package app.campaign.request;

import com.google.gson.annotations.SerializedName;

public class DataEnvelope {
    @SerializedName("data")
    public String data;
}
