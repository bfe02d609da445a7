/*
 * Wraps a list of HostAppData pairs and maps it to a JSON object whose "dynamic-configs" array
 * holds one object per pair, each built and parsed through HostAppData.toJson and fromJson. A
 * missing array yields an empty list, and parsing stops at the first element that is not a JSON
 * object, keeping the pairs read before it.
 */
package com.calldorado.android.inapp.cdo.communication;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostAppDataConfig implements Serializable {

    /**
     * getList returns this list itself, so callers fill a config by adding to it; fromJson relies
     * on this.
     */
    private ArrayList<HostAppData> list = new ArrayList<>();

    /**
     * A null config gives null. If the put fails, the object is returned without the key. Null
     * list entries reach the array as null, since HostAppData.toJson(null) returns null.
     */
    public static JSONObject toJson(HostAppDataConfig dataConfig) {
        if (dataConfig == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (HostAppData data : dataConfig.getList()) {
                array.put(HostAppData.toJson(data));
            }
            jsonObject.put("dynamic-configs", array);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public static HostAppDataConfig fromJson(JSONObject jsonObject) {
        HostAppDataConfig config = new HostAppDataConfig();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("dynamic-configs");
            // Example: the array [obj, 5, obj] yields one pair, because getJSONObject(1) throws
            // and the catch leaves the loop.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                config.getList().add(HostAppData.fromJson(item));
            }
        } catch (JSONException ignored) {
        }
        return config;
    }

    public ArrayList<HostAppData> getList() {
        return this.list;
    }
}
