package com.calldorado;

import android.content.Context;
import android.content.res.TypedArray;

import com.calldorado.data.Setting;

/**
 * The caller-ID module's entry points that the app and the module's screens call.
 */
public class Calldorado {

    /**
     * Where the opt-in screen was opened from.
     */
    public enum OptinSource {
        APP_OPEN, RE_OPTIN_DIALOG, RE_OPTIN_NOTIFICATION, SETTINGS
    }

    /**
     * The user's settings of the module.
     */
    public static Setting getSettings(Context context) {
        return Setting.load(context);
    }

    /**
     * The module's screens take a light background under the app's light theme.
     */
    public static boolean useLightBackground(Context context) {
        TypedArray theme = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.isLightTheme});
        boolean light = theme.getBoolean(0, false);
        theme.recycle();
        return light;
    }
}
