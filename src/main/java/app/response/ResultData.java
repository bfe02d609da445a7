/*
 * Holds one string read from the JSON key data.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public class ResultData {
    @SerializedName("data")
    public String data;
}
