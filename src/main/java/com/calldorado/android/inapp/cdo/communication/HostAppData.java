/*
 * Holds one key/value string pair and converts it to and from a JSONObject, writing the key under
 * "module" and the value under "config". Both fields start as empty strings, so a part that can't
 * be read from JSON keeps that default.
 */
package com.calldorado.android.inapp.cdo.communication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HostAppData implements Serializable {
    private String key = "";
    private String value = "";

    /**
     * A null pair gives null. Otherwise each put is tried on its own, so a failure writing
     * "module" still lets "config" be written, and the object is returned with whatever succeeded.
     */
    public static JSONObject toJson(HostAppData hostAppData) {
        if (hostAppData == null) return null;
        JSONObject jsonObject = new JSONObject();
        try { jsonObject.put("module", hostAppData.getKey()); } catch (JSONException e) {
            e.printStackTrace();
        }
        try { jsonObject.put("config", hostAppData.getValue()); } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Each getString is caught separately and the error is dropped, so a missing "module" leaves
     * the key at its default while "config" can still be read. The caller must pass a non-null
     * object.
     */
    protected static HostAppData fromJson(JSONObject jsonObject) {
        HostAppData hostAppData = new HostAppData();
        try { hostAppData.setKey(jsonObject.getString("module")); } catch (JSONException unused) {
        }
        try { hostAppData.setValue(jsonObject.getString("config")); } catch (JSONException ignored) {
        }
        return hostAppData;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
