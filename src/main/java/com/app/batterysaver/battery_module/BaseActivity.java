/*
 * Common base for the module's screens. It wraps each activity's context through ViewPump, chooses
 * which banner view AdEngine supplies, checks or requests runtime permissions, and tells AdEngine
 * when an activity is destroyed. Subclasses call getBanner and the permission helpers from their
 * own onCreate and permission flows.
 */
package com.app.batterysaver.battery_module;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cyvabex.AdEngine;
import app.prefs.AdConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, before any view is inflated, so ViewPump can take part in
        // inflation for every subclass.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View getBanner() {
        // AdConfig.bannerType picks the banner: the string "1", compared case-insensitively, gives
        // the alternate banner, and any other value gives the default one.
        if (AdConfig.bannerType.equalsIgnoreCase("1")) {
            return AdEngine.getInstance().getAlternateBanner(BaseActivity.this);
        } else {
            return AdEngine.getInstance().getDefaultBanner(BaseActivity.this);
        }
    }

    /**
     * Returns true only if every permission is granted; an empty array yields true.
     */
    public Boolean permitted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                return false;

            }
        }
        return true;
    }


    /**
     * Unlike permitted, this requests the whole array with the given code at the first missing
     * permission and returns false, so the answer arrives later in onRequestPermissionsResult. A
     * true result means nothing was requested.
     */
    public boolean permittedPermission(String[] permissions, int code) {
        for (String permission : permissions) {

            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {


                ActivityCompat.requestPermissions(this, permissions, code);

                return false;

            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdEngine.getInstance().onActivityDestroyed();
    }
}
