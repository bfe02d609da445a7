package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Setting;

/**
 * The caller-ID module's entry points for the host app.
 */
public class Calldorado {

    /**
     * The user's caller-ID settings.
     */
    public static Setting getSettings(Context context) {
        return CalldoradoApplication.getInstance(context).getSettingsManager().getCurrentSetting();
    }
}
