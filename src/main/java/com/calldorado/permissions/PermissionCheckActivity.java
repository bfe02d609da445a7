/*
 * Requests on creation the permissions named in the intent's "calldoradoPermissions" list that are
 * not yet granted, then finishes with a single status. When nothing is missing it finishes at once
 * with 0. Otherwise the system's result goes first to CalldoradoPermissionHandler and is then
 * reduced to 0, 1 or 2. Only when "handleSms" is set is that status saved in the client config and
 * passed to WICLayoutA before finishing.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.wic.WICLayoutA;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;

/**
 * Asks for the module's permissions that are not granted yet. For an SMS reply from the in-call
 * window it hands the answer back to the window: 0 granted, 1 denied, 2 denied for good. Every
 * answer is reported to CalldoradoPermissionHandler.
 */
public class PermissionCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> missing = new ArrayList<>();
        // A missing extra leaves the list null, which is treated as empty, so the activity
        // finishes with 0.
        ArrayList<String> requested = getIntent().getStringArrayListExtra("calldoradoPermissions");
        if (requested != null) {
            for (String permission : requested) {
                if (!PermissionUtil.hasPermission(this, permission)) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            finishWith(0);
        } else {
            // Request code 1 is not checked when the result comes back.
            requestPermissions(missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The handler receives the raw arrays and the "from" extra before any status is worked
        // out.
        CalldoradoPermissionHandler.handlePermissionResult(this, permissions, grantResults, getIntent().getStringExtra("from"));
        int status = 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Each denied entry overwrites status, so the last denied permission decides: 1
                // while the system may still show a rationale, 2 when it will not ask again.
                status = shouldShowRequestPermissionRationale(permissions[i]) ? 1 : 2;
            }
        }
        finishWith(status);
    }

    private void finishWith(int status) {
        if (getIntent().getBooleanExtra("handleSms", false)) {
            CalldoradoApplication.getInstance(this).getClientConfig().setSmsPermissionStatus(status);
            WICLayoutA.getInstance().sendSmsOrAftercall(status);
        }
        finish();
    }
}
