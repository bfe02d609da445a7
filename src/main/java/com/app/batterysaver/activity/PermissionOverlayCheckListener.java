/*
 * Handles ticking the overlay checkbox. It asks first for the runtime permissions in
 * requiredPermissions and only then, once those are held, for the overlay permission. Unticking,
 * or ticking with everything granted, does nothing. Results come back through
 * onRequestPermissionsResult and PermissionOverlayCallback.
 */
package com.app.batterysaver.activity;

import android.provider.Settings;
import android.widget.CompoundButton;

import com.calldorado.Calldorado;

class PermissionOverlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PermissionActivity permissionActivity;

    PermissionOverlayCheckListener(PermissionActivity activity) {
        this.permissionActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (!permissionActivity.permitted(permissionActivity.requiredPermissions)) {
                permissionActivity.requestRuntimePermissions();
            } else if (!Calldorado.isPermissionGranted(permissionActivity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                permissionActivity.requestOverlayPermission();
            }
        }
    }
}
