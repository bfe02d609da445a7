package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Permission checks of the caller-ID module.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean canDrawOverlay(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
