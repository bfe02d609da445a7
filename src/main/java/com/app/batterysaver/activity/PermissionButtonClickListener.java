/*
 * Forwards continue-button clicks to PermissionActivity.onContinueClicked, which requests the next
 * missing permission or leaves the screen.
 */
package com.app.batterysaver.activity;

import android.view.View;

class PermissionButtonClickListener implements View.OnClickListener {
    final PermissionActivity permissionActivity;

    PermissionButtonClickListener(PermissionActivity activity) {
        this.permissionActivity = activity;
    }

    @Override
    public void onClick(View view) {
        permissionActivity.onContinueClicked();
    }
}
