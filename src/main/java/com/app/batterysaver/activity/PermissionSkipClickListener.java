/*
 * Lets the user leave the permission screen without granting anything. It stores the
 * grant-permission default as true, starts New_MainAcitivity with any click extras, and finishes
 * PermissionActivity, which is the same exit continue takes.
 */
package com.app.batterysaver.activity;

import android.view.View;

import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.util.NotiBlockerPrefs;

class PermissionSkipClickListener implements View.OnClickListener {
    final PermissionActivity permissionActivity;

    PermissionSkipClickListener(PermissionActivity activity) {
        this.permissionActivity = activity;
    }

    @Override
    public void onClick(View view) {
        NotiBlockerPrefs.setGrantPermissionDefault(permissionActivity, true);

        permissionActivity.launchTarget(New_MainAcitivity.class);
        permissionActivity.finish();
    }
}
