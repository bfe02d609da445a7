/*
 * Hosts a full-screen ad chosen by the "full_ads_type" extra, either a launch ad or an exit ad,
 * and then moves the user on. onCreate reads the type. If the ad dialog says no ads should show,
 * it goes straight to finishWithAction; otherwise it asks the ad engine to show the ad with a
 * callback that later finishes this activity and continues. startTarget forwards the incoming
 * click_type and click_value extras to the next screen, and both those callbacks and the back
 * button reach it.
 */
package com.app.batterysaver.engine;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.cyvabex.AdEngine;
import app.ads2.AdDialog;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.PermissionActivity;
import com.app.batterysaver.battery_module.New_MainAcitivity;
import com.app.batterysaver.util.NotiBlockerPrefs;

public class TransLaunchFullAdsActivity extends AppCompatActivity {

    private String adsType;

    private FullAdsConfig adsConfig;

    private void launchWithClickExtras(Class<?> target, String clickType, String clickValue) {
        startActivity(new Intent(this, target).putExtra("click_type", clickType).putExtra("click_value", clickValue));
    }

    /**
     * Both extras must be present to be forwarded; if either is missing, or starting with them
     * throws, the target starts with a plain intent.
     */
    final void startTarget(Class<?> target) {
        Intent incoming = getIntent();
        String key = incoming.getStringExtra("click_type");
        String value = incoming.getStringExtra("click_value");
        try {
            if (key == null || value == null)
                startActivity(new Intent(this, target));
            else
                launchWithClickExtras(target, key, value);
        } catch (Exception e) {
            startActivity(new Intent(this, target));
        }
    }

    private void finishWithAction() {
        // Like the closed launch ad, onboarding comes first until the permissions were granted.
        if (adsConfig.launchValue.equalsIgnoreCase(adsType))
            startTarget(NotiBlockerPrefs.getGrantPermissionDefault(this) ? New_MainAcitivity.class : PermissionActivity.class);
        else if (adsConfig.exitValue.equalsIgnoreCase(adsType))
            AdEngine.getInstance().handleExit(this);
        // Runs for every type, including one that matches neither value, so back always closes
        // this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_full_ads_activity);
        adsConfig = FullAdsConfig.getInstance();
        Intent intent = getIntent();
        if (intent != null)
            adsType = intent.getStringExtra(adsConfig.typeKey);
        if (!AdDialog.shouldShowAds(this))
            finishWithAction();
        else {
            if (adsConfig.launchValue.equalsIgnoreCase(adsType))
                AdEngine.getInstance().showLaunchFullAds(this, new AdClosedLaunchCallback(this));
            else if (adsConfig.exitValue.equalsIgnoreCase(adsType))
                AdEngine.getInstance().showExitFullAds(this, new AdClosedExitCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
