package com.app.batterysaver.activity;

import com.calldorado.Calldorado;

/**
 * Syncs the overlay checkbox with the outcome reported by the callback after calling Calldorado.start.
 */
class PermissionOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final PermissionActivity permissionActivity;

    PermissionOverlayCallback(PermissionActivity _this) {
        this.permissionActivity = _this;
    }

    @Override
    public void onOverlayPermissionResult(boolean z) {
        Calldorado.start(permissionActivity);
        if (z) {
            permissionActivity.overlayCheckBox.setChecked(true);
        } else {
            permissionActivity.overlayCheckBox.setChecked(false);
        }
    }
}
