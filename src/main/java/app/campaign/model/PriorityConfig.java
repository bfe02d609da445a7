/*
 * Gson model for one icon entry, holding only its priority as a string.
 */
package app.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriorityConfig {
    @Expose
    @SerializedName("priority")
    public String priority;
}
