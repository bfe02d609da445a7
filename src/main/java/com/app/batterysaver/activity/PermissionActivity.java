/*
 * Runs a permission screen with two checkboxes: one for notification-listener access, the other
 * for READ_PHONE_STATE followed by the overlay permission. The checkbox listeners, the continue
 * button and PermissionOverlayCallback all call back into this activity's package-private methods
 * and its overlayCheckBox field. A runtime permission result leads on to the overlay request, and
 * onResume re-reads notification access whenever the screen returns. Leaving, through continue
 * with both boxes ticked or through skip, stores the grant-permission default and forwards any
 * click_type/click_value extras to New_MainAcitivity.
 */
package com.app.batterysaver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cyvabex.AdEngine;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.noticleaner.NLService;
import com.app.batterysaver.permissionpromp.PermissionUtils;
import com.app.batterysaver.util.NotiBlockerPrefs;
import com.calldorado.Calldorado;

import com.app.batterysaver.battery_module.BaseActivity;

public class PermissionActivity extends BaseActivity {

    private CheckBox notiCheckBox;
    /**
     * Package-private so that PermissionOverlayCallback can tick or clear it when the overlay
     * result comes in.
     */
    CheckBox overlayCheckBox;
    private TextView skipView;
    private Button button;
    /**
     * Request code for the notification-listener settings screen, shared with
     * PermissionNotiCheckListener.
     */
    static final int SETTINGS_RESULT = 1234;
    /**
     * Matched in onRequestPermissionsResult to recognise the result of this screen's
     * runtime-permission request.
     */
    private int permissionRequestCode = 102;
    /**
     * Holds the runtime permissions the overlay checkbox stands for; permitted checks them and
     * permittedPermission requests them.
     */
    final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * Works through the steps in order, so one click asks for one thing only. With both boxes
     * ticked it saves the flag and leaves; otherwise notification access is fixed first. Runtime
     * permissions come before overlay, and once they are granted, onRequestPermissionsResult goes
     * on to the overlay request.
     */
    final void onContinueClicked() {
        if (notiCheckBox.isChecked() && overlayCheckBox.isChecked()) {
            NotiBlockerPrefs.setGrantPermissionDefault(PermissionActivity.this, true);
            launchTarget(New_MainAcitivity.class);
            finish();
        } else if (notiCheckBox.isChecked() == false) {
            startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), SETTINGS_RESULT);
            new Handler().postDelayed(() -> PermissionUtils.launchPermissionPrompt(PermissionActivity.this, getResources().getString(R.string.junk_permission_msg)), 500);
        } else {
            if (overlayCheckBox.isChecked() == false)
                if (permitted(requiredPermissions)) {
                    if (!Calldorado.isPermissionGranted(PermissionActivity.this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                        requestOverlayPermission();
                    }
                } else {
                    requestRuntimePermissions();
                }
        }
    }

    private void startWithExtras(Class<?> componentClass, String clickType, String clickValue) {
        startActivity(new Intent(this, componentClass).putExtra("click_type", clickType).putExtra("click_value", clickValue));
    }

    /**
     * Passes click_type and click_value on only when the launching intent carried both. For
     * example, a click_type with no click_value gives a plain start. If the path with extras
     * throws, it falls back to a plain start, so the user still moves on.
     */
    final void launchTarget(Class<?> componentClass) {
        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");

        try {
            if (clickType != null && clickValue != null) {
                startWithExtras(componentClass, clickType, clickValue);
            } else {
                startActivity(new Intent(this, componentClass));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, componentClass));
        }
    }

    /**
     * The outcome arrives in PermissionOverlayCallback, which sets overlayCheckBox to match.
     */
    final void requestOverlayPermission() {
        Calldorado.requestOverlayPermission(PermissionActivity.this, new PermissionOverlayCallback(this));
    }

    final void requestRuntimePermissions() {
        permittedPermission(requiredPermissions, permissionRequestCode);
    }

    /**
     * Each checkbox gets its change listener only while its permission is missing. A box whose
     * permission is already granted is ticked with no listener attached, so that programmatic tick
     * opens no settings screen and triggers no request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);
        notiCheckBox = findViewById(R.id.cb_noti);
        overlayCheckBox = findViewById(R.id.cb_overlay);
        skipView = findViewById(R.id.skip);
        button = findViewById(R.id.button);

        if (NLService.isListenerEnabled(this)) {
            notiCheckBox.setChecked(true);
        } else {
            notiCheckBox.setOnCheckedChangeListener(new PermissionNotiCheckListener(this));
        }

        if (!permitted(requiredPermissions) || !Calldorado.isPermissionGranted(this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            overlayCheckBox.setOnCheckedChangeListener(new PermissionOverlayCheckListener(this));
        } else {
            overlayCheckBox.setChecked(true);
        }
        System.out.println("what in permission issue..." + permitted(requiredPermissions));

        button.setOnClickListener(new PermissionButtonClickListener(this));
        skipView.setOnClickListener(new PermissionSkipClickListener(this));
        LinearLayout bannerLay = findViewById(R.id.adsbanner);
        bannerLay.addView(AdEngine.getInstance().getBannerView(this));
    }

    /**
     * Only the first result is read, since requiredPermissions holds one entry. Whether
     * READ_PHONE_STATE was granted or denied, a missing overlay permission is requested next. When
     * overlay is already granted, the box simply follows the runtime result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty result arrays
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!Calldorado.isPermissionGranted(this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                    requestOverlayPermission();
                } else {
                    overlayCheckBox.setChecked(true);
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!Calldorado.isPermissionGranted(this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                    requestOverlayPermission();
                } else {
                    overlayCheckBox.setChecked(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("what in permission issue..." + permitted(requiredPermissions) + "   " + NLService.isListenerEnabled(this));
        // As in onCreate, the change listener is attached only while the listener is disabled, so
        // checking the box once access is granted does not reopen settings.
        if (NLService.isListenerEnabled(this)) {
            notiCheckBox.setOnCheckedChangeListener(null);
            notiCheckBox.setChecked(true);
        } else {
            // The box is cleared before the listener is attached, so this change fires no
            // callback.
            notiCheckBox.setChecked(false);
            notiCheckBox.setOnCheckedChangeListener(new PermissionNotiCheckListener(this));
        }
    }
}
