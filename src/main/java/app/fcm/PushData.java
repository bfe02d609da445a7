/*
 * Wraps the single reqvalue string carried inside a PushRequest.
 */
package app.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushData {

    @SerializedName("reqvalue")
    @Expose
    public String reqValue;

}
