package com.app.batterysaver.battery_module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cyvabex.AdEngine;
import app.prefs.AdConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base for this package's screens: wraps the base context, supplies the ad banner, checks
 * permissions and notifies the ad engine when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View getBanner() {
        // A bannerType of "1" selects the alternate banner; any other value, including different
        // text, falls back to the default banner.
        if (AdConfig.bannerType.equalsIgnoreCase("1")) {
            return AdEngine.getInstance().getAlternateBanner(BaseActivity.this);
        } else {
            return AdEngine.getInstance().getDefaultBanner(BaseActivity.this);
        }
    }

    /**
     * Returns true only if every permission is granted; an empty array yields true. A value of 0
     * is PackageManager.PERMISSION_GRANTED.
     */
    public Boolean permitted(String[] params) {
        for (String param : params) {
            if (ContextCompat.checkSelfPermission(this, param) != 0) {

                return false;

            }
        }
        return true;
    }


    /**
     * Stops at the first missing permission and requests the whole array under the given code, so
     * the dialog can list permissions already granted. Returns false when a request was made.
     */
    public boolean permittedPermission(String[] params, int code) {
        for (String param : params) {

            if (ContextCompat.checkSelfPermission(this, param) != 0) {


                ActivityCompat.requestPermissions(this, params, code);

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
