/*
 * Reacts to ticking the notification-access checkbox in PermissionActivity. It opens the system
 * notification-listener settings with the shared SETTINGS_RESULT request code and, 500 ms later,
 * the app's permission prompt with the junk permission message. PermissionActivity attaches it
 * only while notification access is not enabled, and onResume removes it again once access is on.
 */
package com.app.batterysaver.activity;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.app.batterysaver.R;
import com.app.batterysaver.permissionpromp.PermissionUtils;

/**
 * Checking the box opens notification-listener settings; unchecking does nothing.
 */
class PermissionNotiCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PermissionActivity permissionActivity;

    PermissionNotiCheckListener(PermissionActivity activity) {
        this.permissionActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            permissionActivity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), PermissionActivity.SETTINGS_RESULT);
            new Handler().postDelayed(() -> PermissionUtils.launchPermissionPrompt(permissionActivity, permissionActivity.getResources().getString(R.string.junk_permission_msg)), 500);
        }
    }
}
