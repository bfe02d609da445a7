package com.app.batterysaver.activity;

import android.view.View;

/**
 * Forwards taps to onContinueClicked, which asks for one missing permission per tap.
 */
class PermissionButtonClickListener implements View.OnClickListener {
    final PermissionActivity permissionActivity;

    PermissionButtonClickListener(PermissionActivity _this) {
        this.permissionActivity = _this;
    }

    @Override
    public void onClick(View view) {
        permissionActivity.onContinueClicked();
    }
}
