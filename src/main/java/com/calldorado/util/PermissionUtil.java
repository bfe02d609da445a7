/*
 * Permission checks for the module: runtime grants, the overlay setting, and trimming a list to
 * what the manifest requests.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.calldorado.android.CalldoradoApplication;

import java.util.ArrayList;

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
        // Inside a call from another process this checks the caller's grant, not only this app's.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the permissions that the app declares, and the overlay's settings action.
     */
    public static void filterPermissions(ArrayList<String> permissions) {
        Context context = CalldoradoApplication.getContext();
        // Removes entries in place, keeping the overlay settings action even though it is no
        // manifest permission: with only READ_CONTACTS declared, [READ_CONTACTS, overlay action,
        // CAMERA] becomes its first two.
        permissions.removeIf(permission -> !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)
                && !ViewUtils.isPermissionDeclared(context, permission));
    }
}
