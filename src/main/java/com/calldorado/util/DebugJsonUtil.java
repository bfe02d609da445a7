package com.calldorado.util;

import android.content.Context;
import android.os.Build;

import com.calldorado.android.CalldoradoApplication;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The snapshot of the caller-ID module that the debug console sends to the debug-config server.
 */
public final class DebugJsonUtil {

    private DebugJsonUtil() {
    }

    /**
     * The module's configuration, with this app's package and Android version.
     */
    public static JSONObject buildDebugObject(Context context) throws JSONException {
        // Gson writes the config's fields by their Java names; packageName and sdkInt are put
        // afterwards and replace fields of the same name.
        return new JSONObject(new Gson().toJson(CalldoradoApplication.getInstance(context).getClientConfig()))
                .put("packageName", context.getPackageName()).put("sdkInt", Build.VERSION.SDK_INT);
    }
}
