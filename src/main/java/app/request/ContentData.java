/*
 * Holds one string read from or written to the JSON key data.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class ContentData {
    @SerializedName("data")
    public String data;

}
