package com.calldorado.permissions;

import android.Manifest;
import android.content.Context;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.PermissionUtil;

/**
 * Asks for the permissions that the caller-ID module still lacks.
 */
public final class CalldoradoPermissionHandler {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};

    private CalldoradoPermissionHandler() {
    }

    public static void requestPermissions(Context context, String from) {
        for (String permission : PERMISSIONS) {
            if (!PermissionUtil.hasPermission(context, permission)) {
                CalldoradoLog.w(from, "missing permission " + permission);
            }
        }
    }
}
