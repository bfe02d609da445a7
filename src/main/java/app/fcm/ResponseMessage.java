/*
 * Reply model with a status, a message text and a reqvalue string, all read as strings.
 */
package app.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseMessage {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("reqvalue")
    @Expose
    public String reqValue;
}
