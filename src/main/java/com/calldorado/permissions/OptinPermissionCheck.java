package com.calldorado.permissions;

import android.Manifest;
import android.content.Context;

import com.calldorado.util.PermissionUtil;

/**
 * The permissions without which the caller ID cannot work: the call's state and the contacts.
 */
public final class OptinPermissionCheck {

    private OptinPermissionCheck() {
    }

    /**
     * Both must be granted, not merely declared. Location and call log do not count here.
     */
    public static boolean hasRequiredPermissions(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                && PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS);
    }
}
