package com.calldorado.util;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;

/**
 * Configuration of the third-party data modules (see ThirdPartyLibraries).
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    /**
     * Initialising is the same as a refresh; both only log the current flag.
     */
    public static void initialize(Context context) {
        refresh(context);
    }

    public static void refresh(Context context) {
        CalldoradoLog.d("ConfigUtils", "third party enabled = "
                + CalldoradoApplication.getInstance(context).getClientConfig().isThirdPartyEnabled());
    }

    /**
     * Whether the server's configuration allows a feature; "notification" is the module's
     * notifications.
     */
    public static boolean isAllowed(Context context, String feature) {
        // Any feature name other than "notification" is refused, whatever the configuration says.
        return "notification".equals(feature) && CalldoradoApplication.getInstance(context).getClientConfig().isNotificationEnabled();
    }
}
