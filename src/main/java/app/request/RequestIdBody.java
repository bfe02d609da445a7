/*
 * Wraps a request id, given to the constructor, written under the key reqid.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class RequestIdBody {
    @SerializedName("reqid")
    public String reqid;

    public RequestIdBody(String reqid) {
        this.reqid = reqid;
    }
}
