package com.calldorado.permissions;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Asks for the permissions in its intent ("calldoradoPermissions" and "customPermissions"),
 * reports the answers to CalldoradoPermissionHandler and closes.
 */
public class PermissionCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = new ArrayList<>();
        for (String extra : new String[]{"calldoradoPermissions", "customPermissions"}) {
            ArrayList<String> list = getIntent().getStringArrayListExtra(extra);
            if (list != null) {
                permissions.addAll(list);
            }
        }
        if (permissions.isEmpty()) {
            finish();
        } else {
            requestPermissions(permissions.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CalldoradoPermissionHandler.handlePermissionResult(this, permissions, grantResults, getIntent().getStringExtra("from"));
        finish();
    }
}
