package com.calldorado.android;

import android.content.Context;

import com.calldorado.data.Setting;

/**
 * Reads the user's caller-ID settings as the settings screen stores them.
 */
public class SettingsManager {
    private final Context context;

    public SettingsManager(Context context) {
        this.context = context;
    }

    /**
     * Loads the setting afresh on every call; nothing is cached here.
     */
    public Setting getCurrentSetting() {
        return Setting.load(context);
    }
}
