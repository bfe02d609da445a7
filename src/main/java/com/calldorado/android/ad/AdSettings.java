package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;

/**
 * Applies the ad networks of the server configuration.
 */
public final class AdSettings {

    private AdSettings() {
    }

    public static void update(Context context) {
        CalldoradoLog.d("AdSettings", "ad networks = " + CalldoradoApplication.getInstance(context).getClientConfig().getAdNetworks());
    }
}
