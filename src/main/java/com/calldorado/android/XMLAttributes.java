package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.OverlayResult;

/**
 * Look attributes of the caller-ID screens that the host app or the server sets: the custom
 * icon, a value string and the layout overlay.
 */
public class XMLAttributes {
    private static XMLAttributes instance;

    private final SharedPreferences prefs;
    private String overlay;

    private XMLAttributes(Context context) {
        prefs = context.getSharedPreferences("cdo_xml_attributes", Context.MODE_PRIVATE);
        overlay = prefs.getString("overlay", null);
    }

    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            instance = new XMLAttributes(context.getApplicationContext());
        }
        return instance;
    }

    public void setCustomIcon(String icon) {
        prefs.edit().putString("customIcon", icon).apply();
    }

    public void setValue(String value) {
        prefs.edit().putString("value", value).apply();
    }

    public void applyOverlay(OverlayResult result) {
        overlay = result.getOverlay();
    }

    public void storeOverlay(OverlayResult result) {
        prefs.edit().putString("overlay", result.getOverlay()).putInt("overlayVersion", result.getVersion()).apply();
    }
}
