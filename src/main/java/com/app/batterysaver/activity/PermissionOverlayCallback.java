package com.app.batterysaver.activity;

import com.calldorado.Calldorado;

/**
 * Syncs the overlay checkbox with the outcome reported by the callback after calling Calldorado.start.
 */
class PermissionOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final PermissionActivity permissionActivity;

    PermissionOverlayCallback(PermissionActivity activity) {
        this.permissionActivity = activity;
    }

    @Override
    public void onOverlayPermissionResult(boolean granted) {
        Calldorado.start(permissionActivity);
        if (granted) {
            permissionActivity.overlayCheckBox.setChecked(true);
        } else {
            permissionActivity.overlayCheckBox.setChecked(false);
        }
    }
}
