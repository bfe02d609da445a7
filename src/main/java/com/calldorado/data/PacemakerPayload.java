package com.calldorado.data;

import com.google.gson.Gson;
import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data that apps carrying the caller-ID module exchange: own app data and configuration, the apps known and the client ids seen.
 */
public class PacemakerPayload implements Serializable {
    private AppData appData;
    private ConfigData configData;
    private AppPackages appPackages;
    private ClidList clidList;

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public AppPackages getAppPackages() {
        return appPackages;
    }

    public ClidList getClidList() {
        return clidList;
    }

    public static JSONObject serialize(PacemakerPayload payload) throws JSONException {
        // Goes through a Gson string, so the JSON keys are the Java field names, and null fields
        // are left out.
        return new JSONObject(new Gson().toJson(payload));
    }

    public static PacemakerPayload fromJson(JSONObject json) {
        // Fields missing from the JSON stay null. Malformed JSON makes Gson throw.
        return new Gson().fromJson(json.toString(), PacemakerPayload.class);
    }
}
