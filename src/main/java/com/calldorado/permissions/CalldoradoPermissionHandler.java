package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.ViewUtils;

import java.util.ArrayList;

/**
 * The caller-ID module's permissions: asks for the missing ones and keeps each result that the
 * opt-in or the permission screen reports ("cdo_permissions" prefs, 0 granted, else not).
 */
public final class CalldoradoPermissionHandler {
    public static final String PREFS = "cdo_permissions";
    /**
     * In the order of the opt-in's per-permission status string ("000").
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALL_LOG};

    private CalldoradoPermissionHandler() {
    }

    /**
     * Opens the permission screen for the permissions that the app declares and the user has not
     * granted yet.
     */
    public static void requestPermissions(Context context, String from) {
        // Undeclared permissions are skipped because the system cannot grant them. When nothing is
        // missing, no screen opens.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ViewUtils.isPermissionDeclared(context, permission) && !PermissionUtil.hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        CalldoradoLog.d(from, "missing permissions " + missing);
        if (!missing.isEmpty()) {
            // NEW_TASK is needed because the context may not be an Activity. The extra keys must
            // match what PermissionCheckActivity reads.
            context.startActivity(new Intent(context, PermissionCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("calldoradoPermissions", missing).putExtra("from", from));
        }
    }

    public static void handlePermissionResult(Context context, String[] permissions, int[] results, String from) {
        CalldoradoLog.d(from, "permission results for " + permissions.length + " permissions");
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // results must hold at least as many entries as permissions. Each is stored as the
        // platform result: 0 for granted, -1 for denied.
        for (int i = 0; i < permissions.length; i++) {
            editor.putInt(permissions[i], results[i]);
        }
        editor.apply();
    }

    /**
     * The opt-in ends: the state of every permission is reported.
     */
    public static void completePermissionFlow(Activity activity, boolean complete) {
        CalldoradoLog.d("CalldoradoPermissionHandler", "opt-in complete = " + complete);
        DynamicOptIn.sendPermissionCallback(activity, null, null);
    }

    /**
     * The opt-in was opened from the module's settings.
     */
    public static boolean shouldHandleSettingsAction(Activity activity) {
        // The -1 default never equals an ordinal, so an intent without "origin" returns false.
        return activity.getIntent().getIntExtra("origin", -1) == Calldorado.OptinSource.SETTINGS.ordinal();
    }

    /**
     * The place of a permission in the opt-in's status string, -1 for one without a place.
     */
    public static int getPermissionIndex(String permission) {
        // Only the first three entries have a place in the status string, so READ_CALL_LOG gives
        // -1.
        for (int i = 0; i < 3; i++) {
            if (PERMISSIONS[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same rule as requestPermissions: an undeclared permission counts as held, so this is true
     * exactly when requestPermissions would open nothing.
     */
    public static boolean hasAllPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ViewUtils.isPermissionDeclared(context, permission) && !PermissionUtil.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
